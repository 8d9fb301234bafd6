/*
 * Provides an OnlinePresenceRepository by passing a UserRelationshipDataSource to
 * OnlinePresenceModule.provideOnlinePresenceRepository. The data source is read from its Provider
 * only inside get(), so constructing the factory, directly or via create(), resolves nothing, and
 * every get() call returns whatever the module builds from a freshly fetched source.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.online_presence;

import com.fenvonia.ao.clean_architecture.domain.data_source.UserRelationshipDataSource;
import com.fenvonia.ao.clean_architecture.domain.online_presence.OnlinePresenceRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class OnlinePresenceModule_ProvideOnlinePresenceRepositoryFactory implements Factory<OnlinePresenceRepository> {

    private final OnlinePresenceModule module;

    private final Provider<UserRelationshipDataSource> userRelationshipDataSourceProvider;

    public OnlinePresenceModule_ProvideOnlinePresenceRepositoryFactory(OnlinePresenceModule module, Provider<UserRelationshipDataSource> userRelationshipDataSourceProvider) {

        this.module = module;
        this.userRelationshipDataSourceProvider = userRelationshipDataSourceProvider;
    }

    @Override
    public OnlinePresenceRepository get() {
        // A null repository from the module is turned into a NullPointerException with this
        // message rather than handed to callers.
        return Preconditions.checkNotNull(module.provideOnlinePresenceRepository(userRelationshipDataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OnlinePresenceRepository> create(OnlinePresenceModule module, Provider<UserRelationshipDataSource> userRelationshipDataSourceProvider) {
        return new OnlinePresenceModule_ProvideOnlinePresenceRepositoryFactory(module, userRelationshipDataSourceProvider);
    }

    /**
     * Direct call with an existing data source; no Provider and no null check are involved.
     */
    public static OnlinePresenceRepository proxyProvideOnlinePresenceRepository(OnlinePresenceModule instance, UserRelationshipDataSource userRelationshipDataSource) {
        return instance.provideOnlinePresenceRepository(userRelationshipDataSource);
    }

}
