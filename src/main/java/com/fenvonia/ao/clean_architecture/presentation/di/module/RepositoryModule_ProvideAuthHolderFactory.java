/*
 * Wraps RepositoryModule.provideAuthHolder as a Dagger Factory. Each get() asks the CompatDIModule
 * provider for its value and hands it to the module method.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideAuthHolderFactory implements Factory<AuthHolder> {
  private final RepositoryModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public RepositoryModule_ProvideAuthHolderFactory(RepositoryModule module,
      Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public AuthHolder get() {
    // No caching happens here, so each call runs the module method again. A null result throws a
    // NullPointerException with this message, because the binding is not marked @Nullable.
    return Preconditions.checkNotNull(module.provideAuthHolder(compatDIModuleProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthHolder> create(RepositoryModule module,
      Provider<CompatDIModule> compatDIModuleProvider) {
    return new RepositoryModule_ProvideAuthHolderFactory(module, compatDIModuleProvider);
  }

  public static AuthHolder proxyProvideAuthHolder(RepositoryModule instance,
      CompatDIModule compatDIModule) {
    return instance.provideAuthHolder(compatDIModule);
  }
}
