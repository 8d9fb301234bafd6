/*
 * Declares a single asynchronous lookup of storage usage that yields one value or an error.
 */
package com.fenvonia.ao.clean_architecture.domain.storage_usage;

import com.fenvonia.ao.clean_architecture.presentation.storage_usage.entities.StorageUsage;

import io.reactivex.Single;

public interface StorageUsageInteractor {
    Single<StorageUsage> getStorageUsage();
}
