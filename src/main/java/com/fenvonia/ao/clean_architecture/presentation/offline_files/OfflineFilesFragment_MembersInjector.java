/*
 * Dagger members injector for OfflineFilesFragment: it keeps a provider of OfflineFilesPresenter
 * and, through injectMembers or the static injectPresenter, writes the value that provider returns
 * into the fragment's presenter field.
 */
package com.fenvonia.ao.clean_architecture.presentation.offline_files;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OfflineFilesFragment_MembersInjector implements MembersInjector<OfflineFilesFragment> {
  private final Provider<OfflineFilesPresenter> presenterProvider;

  public OfflineFilesFragment_MembersInjector(Provider<OfflineFilesPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<OfflineFilesFragment> create(
      Provider<OfflineFilesPresenter> presenterProvider) {
    return new OfflineFilesFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(OfflineFilesFragment instance) {
    // A null fragment is rejected with an explicit message before the provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(OfflineFilesFragment instance, Provider<OfflineFilesPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
