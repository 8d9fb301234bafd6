/*
 * Yields an UploadFileRepository by resolving a CompatDIModule and passing it to
 * RepositoryModule.provideUploadRepository. A null check applies in get but not in the static
 * proxy.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.domain.file.UploadFileRepository;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideUploadRepositoryFactory implements Factory<UploadFileRepository> {
  private final RepositoryModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public RepositoryModule_ProvideUploadRepositoryFactory(RepositoryModule module,
      Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  /**
   * The provider is queried and the module method called on every invocation. A null repository is
   * turned into a NullPointerException rather than returned.
   */
  @Override
  public UploadFileRepository get() {
    return Preconditions.checkNotNull(module.provideUploadRepository(compatDIModuleProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UploadFileRepository> create(RepositoryModule module,
      Provider<CompatDIModule> compatDIModuleProvider) {
    return new RepositoryModule_ProvideUploadRepositoryFactory(module, compatDIModuleProvider);
  }

  /**
   * Skips both the provider and the null check, calling the module method with the argument
   * exactly as given.
   */
  public static UploadFileRepository proxyProvideUploadRepository(RepositoryModule instance,
      CompatDIModule compatDIModule) {
    return instance.provideUploadRepository(compatDIModule);
  }
}
