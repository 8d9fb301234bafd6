/*
 * Dagger subcomponent that fills PreviewViewerActivity from PreviewViewerModule and the parent
 * graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.preview;

import com.fenvonia.ao.clean_architecture.presentation.di.module.preview.PreviewViewerModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewViewerActivity;

import dagger.Subcomponent;

/**
 * Injects the preview viewer.
 */
@FragmentScope
@Subcomponent(modules = {
        PreviewViewerModule.class
})
public interface PreviewViewerComponent {

    // Fills the activity's injected fields; call before they are read, as scoped bindings belong
    // to this instance.
    void inject(PreviewViewerActivity previewViewerActivity);
}
