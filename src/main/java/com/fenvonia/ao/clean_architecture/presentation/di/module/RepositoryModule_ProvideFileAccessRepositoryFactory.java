/*
 * Supplies a FileAccessRepository by passing the CompatDIModule from its one provider to
 * RepositoryModule.provideFileAccessRepository on each get(), throwing NullPointerException if the
 * module returns null. The create method mirrors the constructor, and the proxy method skips both
 * the provider and the null check.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.domain.file.FileAccessRepository;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideFileAccessRepositoryFactory
    implements Factory<FileAccessRepository> {
  private final RepositoryModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public RepositoryModule_ProvideFileAccessRepositoryFactory(
      RepositoryModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public FileAccessRepository get() {
    // The CompatDIModule is fetched anew on every get(), and the module method runs again each
    // time, since this class caches nothing.
    return Preconditions.checkNotNull(
        module.provideFileAccessRepository(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileAccessRepository> create(
      RepositoryModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new RepositoryModule_ProvideFileAccessRepositoryFactory(
        module, compatDIModuleProvider);
  }

  /**
   * Proxies {@link RepositoryModule#provideFileAccessRepository(CompatDIModule)}.
   */
  public static FileAccessRepository proxyProvideFileAccessRepository(
      RepositoryModule instance, CompatDIModule compatDIModule) {
    // No null check here, so a null result passes through.
    return instance.provideFileAccessRepository(compatDIModule);
  }
}
