/*
 * Adapts ItemDetailsModule.provideVaultVersionedInteractor to Dagger's Factory interface. get()
 * resolves the CompatDIModule provider and asks the module for the interactor, failing with a
 * NullPointerException if the result is null. The proxy method takes a ready CompatDIModule and
 * returns the module's result without that check.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.item_details;

import com.fenvonia.ao.clean_architecture.domain.vault.VaultVersionedInteractor;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ItemDetailsModule_ProvideVaultVersionedInteractorFactory implements Factory<VaultVersionedInteractor> {
  private final ItemDetailsModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ItemDetailsModule_ProvideVaultVersionedInteractorFactory(ItemDetailsModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public VaultVersionedInteractor get() {
    // The CompatDIModule comes from its own provider on each call, so the result follows whatever
    // instance that provider yields at that moment.
    return Preconditions.checkNotNull(
        module.provideVaultVersionedInteractor(compatDIModuleProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VaultVersionedInteractor> create(ItemDetailsModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ItemDetailsModule_ProvideVaultVersionedInteractorFactory(module, compatDIModuleProvider);
  }

  /**
   * Proxies {@link ItemDetailsModule#provideVaultVersionedInteractor(CompatDIModule)}.
   */
  public static VaultVersionedInteractor proxyProvideVaultVersionedInteractor(ItemDetailsModule instance, CompatDIModule compatDIModule) {
    // Whatever the module returns, null included, is passed straight back.
    return instance.provideVaultVersionedInteractor(compatDIModule);
  }
}
