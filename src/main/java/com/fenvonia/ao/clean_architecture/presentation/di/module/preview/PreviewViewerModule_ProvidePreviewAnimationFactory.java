/*
 * Wraps PreviewViewerModule.providePreviewAnimation as a Factory<PreviewAnimator>; it holds only
 * the module and calls it once per get(), so each call yields a new PreviewAnimator because that
 * method always constructs one.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.preview;

import com.fenvonia.ao.clean_architecture.presentation.preview.utils.PreviewAnimator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreviewViewerModule_ProvidePreviewAnimationFactory implements Factory<PreviewAnimator> {

    private final PreviewViewerModule module;

    public PreviewViewerModule_ProvidePreviewAnimationFactory(PreviewViewerModule module) {

        this.module = module;
    }

    @Override
    public PreviewAnimator get() {
        // Since the module method always returns a new object, this null check cannot fail.
        return Preconditions.checkNotNull(module.providePreviewAnimation(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PreviewAnimator> create(PreviewViewerModule module) {
        return new PreviewViewerModule_ProvidePreviewAnimationFactory(module);
    }

    public static PreviewAnimator proxyProvidePreviewAnimation(PreviewViewerModule instance) {
        return instance.providePreviewAnimation();
    }

}
