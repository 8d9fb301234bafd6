/*
 * Makes VaultVersionedListModule.provideVaultVersionedInteractor callable as a Factory. It holds
 * the module and a CompatDIModule provider. Each get() reads the provider and returns its
 * interactor, throwing NullPointerException with a message if that is null. No interactor is
 * stored, so reuse across calls depends on CompatDIModule.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned;

import com.fenvonia.ao.clean_architecture.domain.vault.VaultVersionedInteractor;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VaultVersionedListModule_ProvideVaultVersionedInteractorFactory
    implements Factory<VaultVersionedInteractor> {
  /**
   * Used only to reach the module method; the file and folder ids it holds play no part in
   * building the interactor.
   */
  private final VaultVersionedListModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public VaultVersionedListModule_ProvideVaultVersionedInteractorFactory(
      VaultVersionedListModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public VaultVersionedInteractor get() {
    return Preconditions.checkNotNull(
        module.provideVaultVersionedInteractor(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VaultVersionedInteractor> create(
      VaultVersionedListModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new VaultVersionedListModule_ProvideVaultVersionedInteractorFactory(
        module, compatDIModuleProvider);
  }

  /** Proxies {@link VaultVersionedListModule#provideVaultVersionedInteractor(CompatDIModule)}. */
  public static VaultVersionedInteractor proxyProvideVaultVersionedInteractor(
      VaultVersionedListModule instance, CompatDIModule compatDIModule) {
    // Path for callers that already have a CompatDIModule; no null check is applied.
    return instance.provideVaultVersionedInteractor(compatDIModule);
  }
}
