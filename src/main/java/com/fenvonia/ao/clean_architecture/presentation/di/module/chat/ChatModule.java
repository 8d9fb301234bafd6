/*
 * Declares how Dagger builds the chat presenter and the chat interactor, and marks both
 * @FragmentScope.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.chat;

import com.fenvonia.ao.clean_architecture.domain.chat.ChatInteractor;
import com.fenvonia.ao.clean_architecture.domain.chat.ChatInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.chat.ChatRepository;
import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.presentation.chat.ChatPresenter;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;

import dagger.Provides;

import io.reactivex.subjects.PublishSubject;

@dagger.Module
public class ChatModule {

    /**
     * The presenter receives a ChatRepository directly as well as the interactor, and the
     * interactor is itself built from a ChatRepository, so both layers reach repository code.
     */
    @FragmentScope
    @Provides
    ChatPresenter provideChatPresenter(PublishSubject<PreviewFileAction> previewFileActionPublishSubject, ChatRepository chatRepository
            ,ChatInteractor interactor
    ) {
        return new ChatPresenter(previewFileActionPublishSubject,chatRepository,interactor);
    }

    @FragmentScope
    @Provides
    ChatInteractor provideChatInteractor(ChatRepository chatRepository, FileInteractor fileInteractor,
                                         LocalFileRepository localFileRepository
    ) {
        // The ChatInteractor return type hides ChatInteractorImpl, so code that consumes it
        // depends only on the interface.
        return new ChatInteractorImpl(chatRepository,fileInteractor,localFileRepository);
    }
}
