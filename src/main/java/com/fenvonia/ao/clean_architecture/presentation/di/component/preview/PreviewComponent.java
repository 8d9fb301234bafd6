/*
 * Dagger subcomponent that fills PreviewFragment from PreviewModule and the parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.preview;

import com.fenvonia.ao.clean_architecture.presentation.di.module.preview.PreviewModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewFragment;

import dagger.Subcomponent;

/**
 * Injects the preview screen.
 */
@FragmentScope
@Subcomponent(modules = {
        PreviewModule.class
})
public interface PreviewComponent {

    // Fills the fragment's injected fields; scoped bindings are built once per component instance.
    void inject(PreviewFragment previewFragment);
}
