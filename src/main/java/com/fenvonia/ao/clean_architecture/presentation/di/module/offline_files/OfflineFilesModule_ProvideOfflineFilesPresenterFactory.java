/*
 * Builds an OfflineFilesPresenter through OfflineFilesModule.provideOfflineFilesPresenter from
 * five injected values: a resource manager, the offline-files interactor, a router and two RxJava
 * PublishSubjects, one carrying PreviewFileAction items and one carrying MessageDeletedEvent
 * items. Each dependency sits behind a Provider and is only requested when get() runs, left to
 * right in that order. create() wraps the same arguments in a new factory, and
 * proxyProvideOfflineFilesPresenter skips the providers and calls the module directly.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.offline_files;

import com.fenvonia.ao.clean_architecture.domain.offline_files.OfflineFilesInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.offline_files.OfflineFilesPresenter;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.eventbus.msgevents.MessageDeletedEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class OfflineFilesModule_ProvideOfflineFilesPresenterFactory implements Factory<OfflineFilesPresenter> {

    private final OfflineFilesModule module;

    private final Provider<ResourceManager> resourceManagerProvider;

    private final Provider<OfflineFilesInteractor> offlineFilesInteractorProvider;

    private final Provider<Router> routerProvider;

    /**
     * Differs from the next field only in its type argument; the two subjects reach the module in
     * this order, preview actions first and deleted-message events second.
     */
    private final Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider;

    private final Provider<PublishSubject<MessageDeletedEvent>> publishSubjectMessageDeletedEventProvider;

    public OfflineFilesModule_ProvideOfflineFilesPresenterFactory(OfflineFilesModule module, Provider<ResourceManager> resourceManagerProvider, Provider<OfflineFilesInteractor> offlineFilesInteractorProvider, Provider<Router> routerProvider, Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider, Provider<PublishSubject<MessageDeletedEvent>> publishSubjectMessageDeletedEventProvider) {

        this.module = module;
        this.resourceManagerProvider = resourceManagerProvider;
        this.offlineFilesInteractorProvider = offlineFilesInteractorProvider;
        this.routerProvider = routerProvider;
        this.publishSubjectProvider = publishSubjectProvider;
        this.publishSubjectMessageDeletedEventProvider = publishSubjectMessageDeletedEventProvider;
    }

    @Override
    public OfflineFilesPresenter get() {
        // Java evaluates these arguments left to right, so an exception from one provider stops
        // the later providers and the module from running; a null presenter becomes a
        // NullPointerException carrying the message below.
        return Preconditions.checkNotNull(module.provideOfflineFilesPresenter(resourceManagerProvider.get(), offlineFilesInteractorProvider.get(), routerProvider.get(), publishSubjectProvider.get(), publishSubjectMessageDeletedEventProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Only stores the providers without calling them, so building the factory creates no
     * dependencies yet.
     */
    public static Factory<OfflineFilesPresenter> create(OfflineFilesModule module, Provider<ResourceManager> resourceManagerProvider, Provider<OfflineFilesInteractor> offlineFilesInteractorProvider, Provider<Router> routerProvider, Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider, Provider<PublishSubject<MessageDeletedEvent>> publishSubjectMessageDeletedEventProvider) {
        return new OfflineFilesModule_ProvideOfflineFilesPresenterFactory(module, resourceManagerProvider, offlineFilesInteractorProvider, routerProvider, publishSubjectProvider, publishSubjectMessageDeletedEventProvider);
    }

    /**
     * publishSubject2 is the MessageDeletedEvent subject; the module's result is returned as is,
     * with no null check.
     */
    public static OfflineFilesPresenter proxyProvideOfflineFilesPresenter(OfflineFilesModule instance, ResourceManager resourceManager, OfflineFilesInteractor offlineFilesInteractor, Router router, PublishSubject<PreviewFileAction> publishSubject, PublishSubject<MessageDeletedEvent> publishSubject2) {
        return instance.provideOfflineFilesPresenter(resourceManager, offlineFilesInteractor, router, publishSubject, publishSubject2);
    }

}
