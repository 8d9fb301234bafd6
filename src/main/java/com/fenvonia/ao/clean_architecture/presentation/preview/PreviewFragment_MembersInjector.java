/*
 * Dagger members injector for PreviewFragment: it keeps providers for PreviewPresenter and
 * PreviewAnimator and writes the value each returns into the fragment's mPresenter and
 * previewAnimator fields. It does this either for both fields at once through injectMembers or for
 * one field at a time through the static inject methods.
 */
package com.fenvonia.ao.clean_architecture.presentation.preview;

import com.fenvonia.ao.clean_architecture.presentation.preview.utils.PreviewAnimator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreviewFragment_MembersInjector implements MembersInjector<PreviewFragment> {
  private final Provider<PreviewPresenter> mPresenterProvider;

  private final Provider<PreviewAnimator> previewAnimatorProvider;

  public PreviewFragment_MembersInjector(Provider<PreviewPresenter> mPresenterProvider,
      Provider<PreviewAnimator> previewAnimatorProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.previewAnimatorProvider = previewAnimatorProvider;
  }

  public static MembersInjector<PreviewFragment> create(
      Provider<PreviewPresenter> mPresenterProvider,
      Provider<PreviewAnimator> previewAnimatorProvider) {
    return new PreviewFragment_MembersInjector(mPresenterProvider, previewAnimatorProvider);
  }

  @Override
  public void injectMembers(PreviewFragment instance) {
    // A null fragment is refused with NullPointerException before either provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is set before the animator, so if the animator provider throws, mPresenter is
    // already assigned while previewAnimator stays unset.
    instance.mPresenter = mPresenterProvider.get();
    instance.previewAnimator = previewAnimatorProvider.get();
  }

  public static void injectMPresenter(PreviewFragment instance,
      Provider<PreviewPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectPreviewAnimator(PreviewFragment instance,
      Provider<PreviewAnimator> previewAnimatorProvider) {
    instance.previewAnimator = previewAnimatorProvider.get();
  }
}
