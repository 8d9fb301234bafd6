/*
 * Wires the preview screen. A PreviewInteractorImpl over the file interactor and the preview
 * repository feeds the PreviewPresenter, which also gets the ResourceManager, the router and the
 * PreviewFileAction subject. The animator is provided on its own for the screen to inject.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.preview;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.preview.PreviewInteractor;
import com.fenvonia.ao.clean_architecture.domain.preview.PreviewInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.preview.PreviewRepository;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewPresenter;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.preview.utils.PreviewAnimator;

import dagger.Provides;

import io.reactivex.subjects.PublishSubject;

/**
 * Bindings for the preview screen, all held to FragmentScope.
 */
@dagger.Module
public class PreviewModule {

    @Provides
    @FragmentScope
    PreviewInteractor providePreviewInteractor(FileInteractor fileInteractor, PreviewRepository previewRepository) {
        return new PreviewInteractorImpl(fileInteractor, previewRepository);
    }

    @Provides
    @FragmentScope
    PreviewPresenter providePreviewPresenter(ResourceManager resourceManager,
                                             PreviewInteractor previewInteractor,
                                             PublishSubject<PreviewFileAction> publishSubject,
                                             Router router) {
        // The offline files presenter takes a subject of the same type, so actions published here
        // reach that screen when the graph gives both the same instance.
        return new PreviewPresenter(resourceManager, previewInteractor, publishSubject, router);
    }

    @Provides
    @FragmentScope
    PreviewAnimator providePreviewAnimation() {
        // PreviewAnimator takes no dependencies, and scoping it keeps one animator per component.
        return new PreviewAnimator();
    }
}
