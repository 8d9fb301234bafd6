/*
 * Dagger members injector that fills StorageUsageFragment.presenter from a provider. Each
 * injection calls get() again, so the provider's scope decides whether fragments share one
 * presenter.
 */
package com.fenvonia.ao.clean_architecture.presentation.storage_usage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StorageUsageFragment_MembersInjector implements MembersInjector<StorageUsageFragment> {
  private final Provider<StorageUsagePresenter> presenterProvider;

  public StorageUsageFragment_MembersInjector(Provider<StorageUsagePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<StorageUsageFragment> create(Provider<StorageUsagePresenter> presenterProvider) {
    return new StorageUsageFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StorageUsageFragment instance) {
    // A null instance is rejected with a NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(StorageUsageFragment instance, Provider<StorageUsagePresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
