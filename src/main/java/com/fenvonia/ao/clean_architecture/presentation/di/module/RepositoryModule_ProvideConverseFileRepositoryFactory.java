/*
 * Wraps RepositoryModule.provideConverseFileRepository as a Dagger Factory. The repository comes
 * from CompatDIModule, so this factory forwards to an existing object rather than building a new
 * one.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.domain.file.ConverseFileRepository;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideConverseFileRepositoryFactory implements Factory<ConverseFileRepository> {
  private final RepositoryModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public RepositoryModule_ProvideConverseFileRepositoryFactory(RepositoryModule module,
      Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public ConverseFileRepository get() {
    // The CompatDIModule is resolved again on each call. If it yields null, Preconditions throws
    // instead of passing the null on.
    return Preconditions.checkNotNull(module.provideConverseFileRepository(compatDIModuleProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConverseFileRepository> create(RepositoryModule module,
      Provider<CompatDIModule> compatDIModuleProvider) {
    return new RepositoryModule_ProvideConverseFileRepositoryFactory(module, compatDIModuleProvider);
  }

  /**
   * The static helper lets callers holding a CompatDIModule reach the module method directly, with
   * no null check.
   */
  public static ConverseFileRepository proxyProvideConverseFileRepository(RepositoryModule instance,
      CompatDIModule compatDIModule) {
    return instance.provideConverseFileRepository(compatDIModule);
  }
}
