/*
 * Provides the online presence repository, one per OnlinePresenceScope component, backed by the
 * relationship data source from the parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.online_presence;

import com.fenvonia.ao.clean_architecture.data.online_presence.OnlinePresenceRepositoryImpl;
import com.fenvonia.ao.clean_architecture.domain.data_source.UserRelationshipDataSource;
import com.fenvonia.ao.clean_architecture.domain.online_presence.OnlinePresenceRepository;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.OnlinePresenceScope;

import dagger.Provides;

/**
 * Presence changes are written into the app-wide relationship data source.
 */
@dagger.Module
public class OnlinePresenceModule {

    @Provides
    @OnlinePresenceScope
    OnlinePresenceRepository provideOnlinePresenceRepository(UserRelationshipDataSource userRelationshipDataSource) {
        // The data-layer implementation is returned as the domain interface, so callers depend
        // only on OnlinePresenceRepository.
        return new OnlinePresenceRepositoryImpl(userRelationshipDataSource);
    }
}
