/*
 * Dagger module for the preview viewer that builds a PreviewViewerPresenter from a FileInteractor
 * and the PreviewFileAction subject, and a PreviewAnimator that needs no inputs.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.preview;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewViewerPresenter;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.preview.utils.PreviewAnimator;

import dagger.Provides;

import io.reactivex.subjects.PublishSubject;

@dagger.Module
public class PreviewViewerModule {
    @Provides
    @FragmentScope
    PreviewViewerPresenter providePreviewViewerPresenter(FileInteractor fileInteractor, PublishSubject<PreviewFileAction> publishSubject) {
        return new PreviewViewerPresenter(fileInteractor, publishSubject);
    }

    /**
     * Both methods construct with new and never return null, so the null checks in the matching
     * factories always pass.
     */
    @FragmentScope
    @Provides
    PreviewAnimator providePreviewAnimation(){
        return new PreviewAnimator();
    }
}
