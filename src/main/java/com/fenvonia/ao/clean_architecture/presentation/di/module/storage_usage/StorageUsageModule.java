/*
 * Declares how the storage-usage presenter and interactor are built. The interactor is a
 * StorageUsageInteractorImpl over a UserRepository, and the presenter takes that interactor plus a
 * ResourceManager. Both bindings carry @FragmentScope, so Dagger reuses one instance of each
 * within a component of that scope.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.storage_usage;

import com.fenvonia.ao.clean_architecture.domain.storage_usage.StorageUsageInteractor;
import com.fenvonia.ao.clean_architecture.domain.storage_usage.StorageUsageInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.user.UserRepository;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.storage_usage.StorageUsagePresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class StorageUsageModule {

    @Provides
    @FragmentScope
    StorageUsagePresenter provideStorageUsagePresenter(StorageUsageInteractor storageUsageInteractor,
                                                       ResourceManager resourceManager) {
        // The StorageUsageInteractor argument is satisfied by the binding declared below in this
        // module.
        return new StorageUsagePresenter(storageUsageInteractor, resourceManager);
    }

    @Provides
    @FragmentScope
    StorageUsageInteractor provideStorageUsageInteractor(UserRepository userRepository) {
        // Exposed as the interface type, so injection points request StorageUsageInteractor rather
        // than the implementation class.
        return new StorageUsageInteractorImpl(userRepository);
    }

}
