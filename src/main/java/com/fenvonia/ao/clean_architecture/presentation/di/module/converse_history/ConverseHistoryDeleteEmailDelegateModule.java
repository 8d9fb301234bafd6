/*
 * Tells Dagger how to build the email-delete delegate presenter and its conversation-history
 * interactor, and ties both to ConverseHistoryDeleteEmailDelegateScope.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history;

import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryInteractor;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryRepository;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.email_delete.ConverseHistoryDeleteEmailDelegatePresenter;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.converse_history.ConverseHistoryDeleteEmailDelegateScope;
import com.fenvonia.ao.eventbus.msgevents.MessageDeletedEvent;

import dagger.Provides;

import io.reactivex.subjects.PublishSubject;

@dagger.Module
public class ConverseHistoryDeleteEmailDelegateModule {

    /**
     * Needs the interactor from the method below and a PublishSubject of MessageDeletedEvent. No
     * binding for that subject is declared in this module, so it must come from elsewhere in the
     * graph.
     */
    @Provides
    @ConverseHistoryDeleteEmailDelegateScope
    ConverseHistoryDeleteEmailDelegatePresenter provideConverseHistoryDeleteEmailDelegatePresenter(
            ConverseHistoryInteractor converseHistoryInteractor,
            PublishSubject<MessageDeletedEvent> messageDeletedEventPublishSubject
    ) {
        return new ConverseHistoryDeleteEmailDelegatePresenter(converseHistoryInteractor, messageDeletedEventPublishSubject);
    }

    /**
     * The interactor depends only on ConverseHistoryRepository. Returning the interface lets the
     * presenter above receive it without knowing ConverseHistoryInteractorImpl.
     */
    @Provides
    @ConverseHistoryDeleteEmailDelegateScope
    ConverseHistoryInteractor provideConverseHistoryInteractor(
            ConverseHistoryRepository converseHistoryRepository
    ) {
        return new ConverseHistoryInteractorImpl(converseHistoryRepository);
    }
}
