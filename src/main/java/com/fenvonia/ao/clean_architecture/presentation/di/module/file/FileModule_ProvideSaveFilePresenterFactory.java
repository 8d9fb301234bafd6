/*
 * Supplies DownloadFilePresenter objects by fetching a LocalFileInteractor from its provider and
 * passing it to FileModule.provideSaveFilePresenter, with create for the provider-based route and
 * a static proxy for direct calls.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.file;

import com.fenvonia.ao.clean_architecture.domain.file.LocalFileInteractor;
import com.fenvonia.ao.clean_architecture.presentation.file.download.DownloadFilePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FileModule_ProvideSaveFilePresenterFactory
    implements Factory<DownloadFilePresenter> {
  private final FileModule module;

  /**
   * Despite its name this provider yields the LocalFileInteractor, not a repository.
   */
  private final Provider<LocalFileInteractor> repositoryProvider;

  public FileModule_ProvideSaveFilePresenterFactory(
      FileModule module,
      Provider<LocalFileInteractor> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DownloadFilePresenter get() {
    return Preconditions.checkNotNull(
        module.provideSaveFilePresenter(repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DownloadFilePresenter> create(
      FileModule module,
      Provider<LocalFileInteractor> repositoryProvider) {
    return new FileModule_ProvideSaveFilePresenterFactory(module, repositoryProvider);
  }

  /**
   * Calls the module directly with the given interactor and, unlike get, performs no null check on
   * the result.
   */
  public static DownloadFilePresenter proxyProvideSaveFilePresenter(FileModule instance,
      LocalFileInteractor repository) {
    return instance.provideSaveFilePresenter(repository);
  }
}
