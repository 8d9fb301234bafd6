/*
 * Fills the activity's two injected fields, the presenter and the preview animator, from Dagger
 * providers. injectMembers takes one value from each provider per call and rejects a null
 * activity, while the static helpers each set a single field.
 */
package com.fenvonia.ao.clean_architecture.presentation.preview;

import com.fenvonia.ao.clean_architecture.presentation.preview.utils.PreviewAnimator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PreviewViewerActivity_MembersInjector implements MembersInjector<PreviewViewerActivity> {
    /**
     * Every injection calls get() again; whether that returns a new or a shared object depends on
     * how the provider is scoped.
     */
    private final Provider<PreviewViewerPresenter> mPresenterProvider;

    private final Provider<PreviewAnimator> previewAnimatorProvider;

    public PreviewViewerActivity_MembersInjector(
            Provider<PreviewViewerPresenter> mPresenterProvider,
            Provider<PreviewAnimator> previewAnimatorProvider) {
        this.mPresenterProvider = mPresenterProvider;
        this.previewAnimatorProvider = previewAnimatorProvider;
    }

    public static MembersInjector<PreviewViewerActivity> create(
            Provider<PreviewViewerPresenter> mPresenterProvider,
            Provider<PreviewAnimator> previewAnimatorProvider) {
        return new PreviewViewerActivity_MembersInjector(mPresenterProvider, previewAnimatorProvider);
    }

    @Override
    public void injectMembers(PreviewViewerActivity instance) {
        // This instance check is only made here; the static helpers below fail with
        // NullPointerException on a null activity when they write the field.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mPresenter = mPresenterProvider.get();
        instance.previewAnimator = previewAnimatorProvider.get();
    }

    public static void injectMPresenter(PreviewViewerActivity instance,
                                        Provider<PreviewViewerPresenter> mPresenterProvider) {
        instance.mPresenter = mPresenterProvider.get();
    }

    public static void injectPreviewAnimator(PreviewViewerActivity instance,
                                             Provider<PreviewAnimator> previewAnimatorProvider) {
        instance.previewAnimator = previewAnimatorProvider.get();
    }
}
