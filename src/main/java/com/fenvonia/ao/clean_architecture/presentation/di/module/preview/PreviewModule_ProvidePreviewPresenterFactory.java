/*
 * Assembles a PreviewPresenter by calling PreviewModule.providePreviewPresenter with a resource
 * manager, a PreviewInteractor, a PublishSubject of PreviewFileAction and a router, in that order.
 * The four dependencies are stored as Providers and resolved only inside get(), so creating the
 * factory through its constructor or create() calls none of them. proxyProvidePreviewPresenter
 * takes the same four values as plain instances in the same order.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.preview;

import com.fenvonia.ao.clean_architecture.domain.preview.PreviewInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewPresenter;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class PreviewModule_ProvidePreviewPresenterFactory implements Factory<PreviewPresenter> {

    private final PreviewModule module;

    private final Provider<ResourceManager> resourceManagerProvider;

    private final Provider<PreviewInteractor> previewInteractorProvider;

    /**
     * Provider for the subject that carries preview actions; the same
     * PublishSubject<PreviewFileAction> type is also requested by the offline-files and
     * preview-viewer presenter factories.
     */
    private final Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider;

    private final Provider<Router> routerProvider;

    public PreviewModule_ProvidePreviewPresenterFactory(PreviewModule module, Provider<ResourceManager> resourceManagerProvider, Provider<PreviewInteractor> previewInteractorProvider, Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider, Provider<Router> routerProvider) {

        this.module = module;
        this.resourceManagerProvider = resourceManagerProvider;
        this.previewInteractorProvider = previewInteractorProvider;
        this.publishSubjectProvider = publishSubjectProvider;
        this.routerProvider = routerProvider;
    }

    @Override
    public PreviewPresenter get() {
        // Providers are called left to right, so an exception from one leaves the later ones and
        // the module uncalled; a null presenter triggers NullPointerException with this message.
        return Preconditions.checkNotNull(module.providePreviewPresenter(resourceManagerProvider.get(), previewInteractorProvider.get(), publishSubjectProvider.get(), routerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<PreviewPresenter> create(PreviewModule module, Provider<ResourceManager> resourceManagerProvider, Provider<PreviewInteractor> previewInteractorProvider, Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider, Provider<Router> routerProvider) {
        return new PreviewModule_ProvidePreviewPresenterFactory(module, resourceManagerProvider, previewInteractorProvider, publishSubjectProvider, routerProvider);
    }

    /**
     * Unlike get(), applies no null check to the module's result.
     */
    public static PreviewPresenter proxyProvidePreviewPresenter(PreviewModule instance, ResourceManager resourceManager, PreviewInteractor previewInteractor, PublishSubject<PreviewFileAction> publishSubject, Router router) {
        return instance.providePreviewPresenter(resourceManager, previewInteractor, publishSubject, router);
    }

}
