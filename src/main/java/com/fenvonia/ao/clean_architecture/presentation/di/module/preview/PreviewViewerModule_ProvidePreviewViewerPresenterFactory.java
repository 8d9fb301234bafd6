/*
 * Produces a PreviewViewerPresenter by passing a FileInteractor and a PreviewFileAction
 * PublishSubject to PreviewViewerModule.providePreviewViewerPresenter, which constructs a new
 * presenter from them. Both dependencies are stored as Providers and fetched only when get() runs,
 * file interactor first. create() builds the factory, and proxyProvidePreviewViewerPresenter calls
 * the module with instances already in hand.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.preview;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewViewerPresenter;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class PreviewViewerModule_ProvidePreviewViewerPresenterFactory implements Factory<PreviewViewerPresenter> {

    private final PreviewViewerModule module;

    private final Provider<FileInteractor> fileInteractorProvider;

    private final Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider;

    public PreviewViewerModule_ProvidePreviewViewerPresenterFactory(PreviewViewerModule module, Provider<FileInteractor> fileInteractorProvider, Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider) {

        this.module = module;
        this.fileInteractorProvider = fileInteractorProvider;
        this.publishSubjectProvider = publishSubjectProvider;
    }

    @Override
    public PreviewViewerPresenter get() {
        // Because the module always constructs a new presenter, every get() returns a distinct
        // instance and the null check never fires; nothing in this class limits the presenter to
        // one instance.
        return Preconditions.checkNotNull(module.providePreviewViewerPresenter(fileInteractorProvider.get(), publishSubjectProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PreviewViewerPresenter> create(PreviewViewerModule module, Provider<FileInteractor> fileInteractorProvider, Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider) {
        return new PreviewViewerModule_ProvidePreviewViewerPresenterFactory(module, fileInteractorProvider, publishSubjectProvider);
    }

    /**
     * Skips both the Providers and the null check.
     */
    public static PreviewViewerPresenter proxyProvidePreviewViewerPresenter(PreviewViewerModule instance, FileInteractor fileInteractor, PublishSubject<PreviewFileAction> publishSubject) {
        return instance.providePreviewViewerPresenter(fileInteractor, publishSubject);
    }

}
