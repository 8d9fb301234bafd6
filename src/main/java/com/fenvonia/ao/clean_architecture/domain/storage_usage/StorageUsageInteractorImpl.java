/*
 * Supplies storage usage by passing the request straight to the user repository, adding no
 * caching, mapping or threading of its own.
 */
package com.fenvonia.ao.clean_architecture.domain.storage_usage;

import com.fenvonia.ao.clean_architecture.domain.user.UserRepository;
import com.fenvonia.ao.clean_architecture.presentation.storage_usage.entities.StorageUsage;

import io.reactivex.Single;

public class StorageUsageInteractorImpl implements StorageUsageInteractor {
    private final UserRepository userRepository;

    public StorageUsageInteractorImpl(UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Single<StorageUsage> getStorageUsage() {
        return userRepository.getStorageUsage();
    }
}
