/*
 * Supplies a FileInteractor built from six repositories, which
 * RepositoryModule.provideFileInteractor takes in this order: local file, download file, vault,
 * converse file, file and file access. Each get() resolves every provider before the module method
 * runs, so asking for a FileInteractor requests all six repositories. The DownloadFileRepository,
 * FileRepository and FileAccessRepository types here are the ones the neighbouring factories
 * return, and the resulting FileInteractor is in turn an input of the converse history repository
 * factory. Null results are rejected in get() only.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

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

public final class RepositoryModule_ProvideFileInteractorFactory
    implements Factory<FileInteractor> {
  private final RepositoryModule module;

  /**
   * Provider for the first module argument; the field order mirrors the module's parameter order.
   */
  private final Provider<LocalFileRepository> localFileRepositoryProvider;

  private final Provider<DownloadFileRepository> downloadFileRepositoryProvider;

  /**
   * VaultRepository source, the only dependency here taken from outside the file package.
   */
  private final Provider<VaultRepository> vaultRepositoryProvider;

  private final Provider<ConverseFileRepository> converseFileRepositoryProvider;

  private final Provider<FileRepository> fileRepositoryProvider;

  private final Provider<FileAccessRepository> fileAccessRepositoryProvider;

  /**
   * Stores the module and six providers; no repository is requested until get().
   */
  public RepositoryModule_ProvideFileInteractorFactory(
      RepositoryModule module,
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
    // Arguments are evaluated left to right, so if one provider throws, the later repositories are
    // never requested and the module is not called; a null interactor makes checkNotNull throw
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideFileInteractor(
            localFileRepositoryProvider.get(),
            downloadFileRepositoryProvider.get(),
            vaultRepositoryProvider.get(),
            converseFileRepositoryProvider.get(),
            fileRepositoryProvider.get(),
            fileAccessRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor with the same parameters in the same order.
   */
  public static Factory<FileInteractor> create(
      RepositoryModule module,
      Provider<LocalFileRepository> localFileRepositoryProvider,
      Provider<DownloadFileRepository> downloadFileRepositoryProvider,
      Provider<VaultRepository> vaultRepositoryProvider,
      Provider<ConverseFileRepository> converseFileRepositoryProvider,
      Provider<FileRepository> fileRepositoryProvider,
      Provider<FileAccessRepository> fileAccessRepositoryProvider) {
    return new RepositoryModule_ProvideFileInteractorFactory(
        module,
        localFileRepositoryProvider,
        downloadFileRepositoryProvider,
        vaultRepositoryProvider,
        converseFileRepositoryProvider,
        fileRepositoryProvider,
        fileAccessRepositoryProvider);
  }

  /**
   * Proxies {@link RepositoryModule#provideFileInteractor(LocalFileRepository,
   * DownloadFileRepository, VaultRepository, ConverseFileRepository, FileRepository,
   * FileAccessRepository)}.
   */
  public static FileInteractor proxyProvideFileInteractor(
      RepositoryModule instance,
      LocalFileRepository localFileRepository,
      DownloadFileRepository downloadFileRepository,
      VaultRepository vaultRepository,
      ConverseFileRepository converseFileRepository,
      FileRepository fileRepository,
      FileAccessRepository fileAccessRepository) {
    // Passes six ready repositories to the module without using providers or checking the result
    // for null.
    return instance.provideFileInteractor(
        localFileRepository,
        downloadFileRepository,
        vaultRepository,
        converseFileRepository,
        fileRepository,
        fileAccessRepository);
  }
}
