/*
 * Exposes VaultVersionedCreateModule.provideVaultVersionedInteractor as a Factory. It keeps the
 * module and a CompatDIModule provider. Each get() reads the provider, returns the interactor
 * CompatDIModule hands out and throws if that is null. Nothing is stored here, so whether repeated
 * get() calls see the same interactor depends on CompatDIModule.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned;

import com.fenvonia.ao.clean_architecture.domain.vault.VaultVersionedInteractor;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VaultVersionedCreateModule_ProvideVaultVersionedInteractorFactory
    implements Factory<VaultVersionedInteractor> {
  private final VaultVersionedCreateModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public VaultVersionedCreateModule_ProvideVaultVersionedInteractorFactory(
      VaultVersionedCreateModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public VaultVersionedInteractor get() {
    // The null check stops a null from CompatDIModule before it can reach the presenter's
    // constructor.
    return Preconditions.checkNotNull(
        module.provideVaultVersionedInteractor(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VaultVersionedInteractor>
      create(
          VaultVersionedCreateModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new VaultVersionedCreateModule_ProvideVaultVersionedInteractorFactory(
        module, compatDIModuleProvider);
  }

  /**
   * Proxies {@link VaultVersionedCreateModule#provideVaultVersionedInteractor(CompatDIModule)}.
   */
  public static VaultVersionedInteractor proxyProvideVaultVersionedInteractor(
      VaultVersionedCreateModule instance, CompatDIModule compatDIModule) {
    // Makes the same module call but skips the null check that get() applies.
    return instance.provideVaultVersionedInteractor(compatDIModule);
  }
}
