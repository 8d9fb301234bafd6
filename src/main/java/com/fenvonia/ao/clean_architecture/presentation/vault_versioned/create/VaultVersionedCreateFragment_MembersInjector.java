/*
 * A Dagger MembersInjector that fills the fragment's package-private presenter field with a value
 * from its Provider. injectMembers rejects a null instance with a NullPointerException. The static
 * injectPresenter does the same assignment without that check. Both take a new value from the
 * provider on each call, and the provider's scope decides whether it is a shared instance.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VaultVersionedCreateFragment_MembersInjector
    implements MembersInjector<VaultVersionedCreateFragment> {
  private final Provider<VaultVersionedCreatePresenter> presenterProvider;

  public VaultVersionedCreateFragment_MembersInjector(
      Provider<VaultVersionedCreatePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<VaultVersionedCreateFragment> create(
      Provider<VaultVersionedCreatePresenter> presenterProvider) {
    return new VaultVersionedCreateFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(VaultVersionedCreateFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field must be package-private for this assignment from the same package to compile.
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      VaultVersionedCreateFragment instance,
      Provider<VaultVersionedCreatePresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
