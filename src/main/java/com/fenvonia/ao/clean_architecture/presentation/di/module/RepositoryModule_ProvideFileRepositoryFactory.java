/*
 * Supplies a FileRepository by passing the CompatDIModule from its single provider to
 * RepositoryModule.provideFileRepository on each get(), in the same shape as the file access
 * factory. A null result throws NullPointerException in get(), while the static proxy method calls
 * the module directly without that check.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.domain.file.FileRepository;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideFileRepositoryFactory
    implements Factory<FileRepository> {
  private final RepositoryModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public RepositoryModule_ProvideFileRepositoryFactory(
      RepositoryModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public FileRepository get() {
    // Nothing is cached, so every get() resolves the CompatDIModule and calls the module method
    // again.
    return Preconditions.checkNotNull(
        module.provideFileRepository(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileRepository> create(
      RepositoryModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new RepositoryModule_ProvideFileRepositoryFactory(module, compatDIModuleProvider);
  }

  /**
   * Proxies {@link RepositoryModule#provideFileRepository(CompatDIModule)}.
   */
  public static FileRepository proxyProvideFileRepository(
      RepositoryModule instance, CompatDIModule compatDIModule) {
    // Returns the module's result unchecked.
    return instance.provideFileRepository(compatDIModule);
  }
}
