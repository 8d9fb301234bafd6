/*
 * Supplies LocalFileInteractor objects to the injector. It holds the module and one provider per
 * dependency, and on each request it pulls both repositories and passes them to
 * FileModule.provideLocalFileInteractor. The instance route goes through create and get, while the
 * static proxy calls the module directly with objects already in hand.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.file;

import com.fenvonia.ao.clean_architecture.domain.file.DownloadFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FileModule_ProvideLocalFileInteractorFactory
    implements Factory<LocalFileInteractor> {
  /**
   * Module instance whose provideLocalFileInteractor does the actual construction; the factory
   * adds no logic beyond fetching arguments.
   */
  private final FileModule module;

  private final Provider<LocalFileRepository> localFileRepositoryProvider;

  private final Provider<DownloadFileRepository> downloadFileRepositoryProvider;

  public FileModule_ProvideLocalFileInteractorFactory(
      FileModule module,
      Provider<LocalFileRepository> localFileRepositoryProvider,
      Provider<DownloadFileRepository> downloadFileRepositoryProvider) {
    this.module = module;
    this.localFileRepositoryProvider = localFileRepositoryProvider;
    this.downloadFileRepositoryProvider = downloadFileRepositoryProvider;
  }

  @Override
  public LocalFileInteractor get() {
    // Both providers are queried on every call, left to right, and this factory caches nothing, so
    // each get yields a fresh interactor; a null result throws NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.provideLocalFileInteractor(
            localFileRepositoryProvider.get(), downloadFileRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LocalFileInteractor> create(
      FileModule module,
      Provider<LocalFileRepository> localFileRepositoryProvider,
      Provider<DownloadFileRepository> downloadFileRepositoryProvider) {
    return new FileModule_ProvideLocalFileInteractorFactory(module, localFileRepositoryProvider, downloadFileRepositoryProvider);
  }

  public static LocalFileInteractor proxyProvideLocalFileInteractor(
      FileModule instance,
      LocalFileRepository localFileRepository,
      DownloadFileRepository downloadFileRepository) {
    return instance.provideLocalFileInteractor(localFileRepository, downloadFileRepository);
  }
}
