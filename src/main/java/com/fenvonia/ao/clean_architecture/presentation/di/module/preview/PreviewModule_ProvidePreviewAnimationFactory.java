/*
 * Exposes PreviewModule.providePreviewAnimation as a Dagger Factory for PreviewAnimator; the
 * factory needs no dependencies beyond the module instance, and each get() asks the module again.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.preview;

import com.fenvonia.ao.clean_architecture.presentation.preview.utils.PreviewAnimator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PreviewModule_ProvidePreviewAnimationFactory implements Factory<PreviewAnimator> {

    private final PreviewModule module;

    public PreviewModule_ProvidePreviewAnimationFactory(PreviewModule module) {

        this.module = module;
    }

    @Override
    public PreviewAnimator get() {
        // Throws NullPointerException with this message if the module returns null;
        // proxyProvidePreviewAnimation below returns the value unchecked.
        return Preconditions.checkNotNull(module.providePreviewAnimation(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PreviewAnimator> create(PreviewModule module) {
        return new PreviewModule_ProvidePreviewAnimationFactory(module);
    }

    public static PreviewAnimator proxyProvidePreviewAnimation(PreviewModule instance) {
        return instance.providePreviewAnimation();
    }

}
