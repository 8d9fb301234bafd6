/*
 * Declares the Dagger bindings for sending a message: a SendMessagePresenter and the
 * SendMessageInteractor it depends on. Both bindings carry FragmentScope, so within one component
 * of that scope each is built once and then reused. The presenter binding gets its interactor from
 * the second binding, which wraps a LocalFileRepository in SendMessageInteractorImpl.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.email;

import com.fenvonia.ao.clean_architecture.domain.email.SendMessageInteractor;
import com.fenvonia.ao.clean_architecture.domain.email.SendMessageInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.email.SendMessagePresenter;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;

import dagger.Provides;

import io.reactivex.subjects.PublishSubject;

@dagger.Module
public class SendMessageModule {

    /**
     * All four arguments come from the component's graph; the SendMessageInteractor parameter is
     * satisfied by provideSendMessageInteractor below.
     */
    @FragmentScope
    @Provides
    SendMessagePresenter provideSendMessagePresenter(ResourceManager resourceManager,
                                                     PublishSubject<PreviewFileAction> publishSubject,
                                                     Router router,
                                                     SendMessageInteractor sendMessageInteractor) {
        return new SendMessagePresenter(resourceManager, publishSubject, router, sendMessageInteractor);
    }

    @FragmentScope
    @Provides
    SendMessageInteractor provideSendMessageInteractor(LocalFileRepository localFileRepository) {
        return new SendMessageInteractorImpl(localFileRepository);
    }

}
