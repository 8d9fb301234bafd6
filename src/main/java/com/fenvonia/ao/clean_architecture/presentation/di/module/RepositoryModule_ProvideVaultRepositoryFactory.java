/*
 * Hands out a VaultRepository by feeding a CompatDIModule from its provider into
 * RepositoryModule.provideVaultRepository. It checks for null in get and not in the static proxy.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.domain.vault.VaultRepository;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideVaultRepositoryFactory implements Factory<VaultRepository> {
  private final RepositoryModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public RepositoryModule_ProvideVaultRepositoryFactory(RepositoryModule module,
      Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  /**
   * No result is cached: each call queries the provider and the module again, and a null from the
   * module ends in a NullPointerException.
   */
  @Override
  public VaultRepository get() {
    return Preconditions.checkNotNull(module.provideVaultRepository(compatDIModuleProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds a fresh factory on each call around the same module and provider.
   */
  public static Factory<VaultRepository> create(RepositoryModule module,
      Provider<CompatDIModule> compatDIModuleProvider) {
    return new RepositoryModule_ProvideVaultRepositoryFactory(module, compatDIModuleProvider);
  }

  public static VaultRepository proxyProvideVaultRepository(RepositoryModule instance,
      CompatDIModule compatDIModule) {
    return instance.provideVaultRepository(compatDIModule);
  }
}
