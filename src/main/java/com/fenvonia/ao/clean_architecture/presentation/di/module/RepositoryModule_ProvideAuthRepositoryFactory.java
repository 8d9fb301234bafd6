/*
 * Wraps RepositoryModule.provideAuthRepository as a Dagger Factory. The module and the
 * CompatDIModule provider are fixed at construction, and each get() resolves the provider again.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.domain.auth.AuthRepository;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideAuthRepositoryFactory implements Factory<AuthRepository> {
  private final RepositoryModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public RepositoryModule_ProvideAuthRepositoryFactory(RepositoryModule module,
      Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public AuthRepository get() {
    // This line throws instead of returning null when the CompatDIModule has no AuthRepository to
    // hand over.
    return Preconditions.checkNotNull(module.provideAuthRepository(compatDIModuleProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthRepository> create(RepositoryModule module,
      Provider<CompatDIModule> compatDIModuleProvider) {
    return new RepositoryModule_ProvideAuthRepositoryFactory(module, compatDIModuleProvider);
  }

  /**
   * This path calls the module with a CompatDIModule that is already resolved, bypassing both the
   * provider and the null check.
   */
  public static AuthRepository proxyProvideAuthRepository(RepositoryModule instance,
      CompatDIModule compatDIModule) {
    return instance.provideAuthRepository(compatDIModule);
  }
}
