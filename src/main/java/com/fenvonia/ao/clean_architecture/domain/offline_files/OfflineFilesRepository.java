package com.fenvonia.ao.clean_architecture.domain.offline_files;

import com.fenvonia.ao.clean_architecture.domain.offline_files.entity.OfflineFile;

import io.reactivex.Single;

import java.util.List;

/**
 * Files kept on the device, as recorded in the local database.
 */
public interface OfflineFilesRepository {
    Single<List<OfflineFile>> getOfflineFiles();
}
