/*
 * Dagger members injector for SaveFileActivity that sets the mPresenter field, drawing a value
 * from the provider on each injection.
 */
package com.fenvonia.ao.clean_architecture.presentation.file.download;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaveFileActivity_MembersInjector implements MembersInjector<SaveFileActivity> {
  private final Provider<DownloadFilePresenter> mPresenterProvider;

  public SaveFileActivity_MembersInjector(Provider<DownloadFilePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SaveFileActivity> create(Provider<DownloadFilePresenter> mPresenterProvider) {
    return new SaveFileActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SaveFileActivity instance) {
    if (instance == null) {
      // A null activity is rejected before any field is written.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static variant that sets the same field, but without the null check.
   */
  public static void injectMPresenter(SaveFileActivity instance, Provider<DownloadFilePresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
