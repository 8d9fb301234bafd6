/*
 * Supplies FileInteractor objects built from six repositories: it stores the FileModule and one
 * provider per repository, and each get resolves all six and hands them to
 * FileModule.providedFileInteractor. Providers are held rather than instances, so each dependency
 * is looked up only when an interactor is requested. Whatever caching those providers do decides
 * whether repositories are shared between interactors. create is the entry point that builds the
 * factory from providers, while the static proxy skips the providers for callers that already hold
 * the repositories.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.file;

import com.fenvonia.ao.clean_architecture.domain.file.ConverseFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.DownloadFileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.FileAccessRepository;
import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.FileRepository;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FileModule_ProvidedFileInteractorFactory
    implements Factory<FileInteractor> {
  private final FileModule module;

  private final Provider<LocalFileRepository> localFileRepositoryProvider;

  private final Provider<DownloadFileRepository> downloadFileRepositoryProvider;

  private final Provider<VaultRepository> vaultRepositoryProvider;

  private final Provider<ConverseFileRepository> converseFileRepositoryProvider;

  private final Provider<FileRepository> fileRepositoryProvider;

  private final Provider<FileAccessRepository> fileAccessRepositoryProvider;

  /**
   * Every argument is stored as given; nulls are not rejected here and would surface only as a
   * NullPointerException when get dereferences the missing provider.
   */
  public FileModule_ProvidedFileInteractorFactory(
      FileModule module,
      Provider<LocalFileRepository> localFileRepositoryProvider,
      Provider<DownloadFileRepository> downloadFileRepositoryProvider,
      Provider<VaultRepository> vaultRepositoryProvider,
      Provider<ConverseFileRepository> converseFileRepositoryProvider,
      Provider<FileRepository> fileRepositoryProvider,
      Provider<FileAccessRepository> fileAccessRepositoryProvider) {
    this.module = module;
    this.localFileRepositoryProvider = localFileRepositoryProvider;
    this.downloadFileRepositoryProvider = downloadFileRepositoryProvider;
    this.vaultRepositoryProvider = vaultRepositoryProvider;
    this.converseFileRepositoryProvider = converseFileRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.fileAccessRepositoryProvider = fileAccessRepositoryProvider;
  }

  @Override
  public FileInteractor get() {
    // The six provider calls run in parameter order before the module method is invoked, so one
    // get triggers six lookups and any exception from a provider aborts construction; a null
    // interactor throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providedFileInteractor(
            localFileRepositoryProvider.get(),
            downloadFileRepositoryProvider.get(),
            vaultRepositoryProvider.get(),
            converseFileRepositoryProvider.get(),
            fileRepositoryProvider.get(),
            fileAccessRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to calling the constructor, with the arguments in the same order.
   */
  public static Factory<FileInteractor> create(
      FileModule module,
      Provider<LocalFileRepository> localFileRepositoryProvider,
      Provider<DownloadFileRepository> downloadFileRepositoryProvider,
      Provider<VaultRepository> vaultRepositoryProvider,
      Provider<ConverseFileRepository> converseFileRepositoryProvider,
      Provider<FileRepository> fileRepositoryProvider,
      Provider<FileAccessRepository> fileAccessRepositoryProvider) {
    return new FileModule_ProvidedFileInteractorFactory(module, localFileRepositoryProvider, downloadFileRepositoryProvider, vaultRepositoryProvider, converseFileRepositoryProvider, fileRepositoryProvider, fileAccessRepositoryProvider);
  }

  /**
   * Same construction as get but with caller-supplied repositories and no null check on the
   * returned interactor.
   */
  public static FileInteractor proxyProvidedFileInteractor(
      FileModule instance,
      LocalFileRepository localFileRepository,
      DownloadFileRepository downloadFileRepository,
      VaultRepository vaultRepository,
      ConverseFileRepository converseFileRepository,
      FileRepository fileRepository,
      FileAccessRepository fileAccessRepository) {
    return instance.providedFileInteractor(localFileRepository, downloadFileRepository, vaultRepository, converseFileRepository, fileRepository, fileAccessRepository);
  }
}
