/*
 * Produces a LocalFileRepository by passing the one CompatDIModule from its provider to
 * RepositoryModule.provideLocalFileRepository, rejecting a null result in get() but not in the
 * static proxy.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideLocalFileRepositoryFactory implements Factory<LocalFileRepository> {
  private final RepositoryModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public RepositoryModule_ProvideLocalFileRepositoryFactory(RepositoryModule module,
      Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public LocalFileRepository get() {
    // Resolves the provider and calls the module again on every get(), with nothing cached here; a
    // null result throws a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(module.provideLocalFileRepository(compatDIModuleProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalFileRepository> create(RepositoryModule module,
      Provider<CompatDIModule> compatDIModuleProvider) {
    return new RepositoryModule_ProvideLocalFileRepositoryFactory(module, compatDIModuleProvider);
  }

  public static LocalFileRepository proxyProvideLocalFileRepository(RepositoryModule instance,
      CompatDIModule compatDIModule) {
    return instance.provideLocalFileRepository(compatDIModule);
  }
}
