/*
 * Dagger module that supplies the PubnubEventRepository binding by handing the context, the logout
 * and user-removed executors, the relationship data source, the file interactor and the
 * message-deleted subject to PubnubEventRepositoryImpl.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.pubnub_event;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.data.pubnub_event.PubnubEventRepositoryImpl;
import com.fenvonia.ao.clean_architecture.domain.data_source.UserRelationshipDataSource;
import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.pubnub_event.PubnubEventRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.OnlinePresenceScope;
import com.fenvonia.ao.eventbus.msgevents.MessageDeletedEvent;

import dagger.Provides;

import io.reactivex.subjects.PublishSubject;

@dagger.Module
public class PubnubEventModule {

    @Provides
    @OnlinePresenceScope
    PubnubEventRepository providePubnubEventRepository(Context context,
                                                       ApplicationLogoutExecutor applicationLogoutExecutor,
                                                       UserRemovedExecutor userRemovedExecutor,
                                                       UserRelationshipDataSource userRelationshipDataSource,
                                                       FileInteractor fileInteractor,
                                                       PublishSubject<MessageDeletedEvent> messageDeletedEventSubject){
        // Arguments are passed on unchanged and in parameter order; the subject is given as
        // received rather than wrapped.
        return new PubnubEventRepositoryImpl(context, applicationLogoutExecutor, userRemovedExecutor, userRelationshipDataSource, fileInteractor, messageDeletedEventSubject);
    }

}
