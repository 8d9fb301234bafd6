/*
 * Injects the presenter field of a VaultVersionedListFragment from a Provider. Each injection
 * calls get() on that provider, so whether the fragment gets a shared or a new presenter depends
 * on how the provider is scoped.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault_versioned.list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VaultVersionedListFragment_MembersInjector implements MembersInjector<VaultVersionedListFragment> {
  private final Provider<VaultVersionedListPresenter> presenterProvider;

  public VaultVersionedListFragment_MembersInjector(Provider<VaultVersionedListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VaultVersionedListFragment> create(Provider<VaultVersionedListPresenter> presenterProvider) {
    return new VaultVersionedListFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(VaultVersionedListFragment instance) {
    // A null instance is rejected here. The static injectPresenter below has no such check and
    // would instead fail when it assigns the field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  /**
   * Static entry point that injects only the presenter, without building an injector instance.
   */
  public static void injectPresenter(VaultVersionedListFragment instance, Provider<VaultVersionedListPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
