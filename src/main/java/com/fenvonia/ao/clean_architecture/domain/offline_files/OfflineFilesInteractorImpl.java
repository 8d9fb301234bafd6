/*
 * Builds the offline file list by checking each stored record against the device's file system and
 * pruning records whose files are gone. Removing a file is handed straight to FileInteractor.
 */
package com.fenvonia.ao.clean_architecture.domain.offline_files;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.domain.offline_files.entity.OfflineFile;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public class OfflineFilesInteractorImpl implements OfflineFilesInteractor {

    private OfflineFilesRepository offlineFilesRepository;
    private LocalFileRepository localFileRepository;
    private FileInteractor fileInteractor;

    public OfflineFilesInteractorImpl(OfflineFilesRepository offlineFilesRepository, LocalFileRepository localFileRepository, FileInteractor fileInteractor) {
        this.offlineFilesRepository = offlineFilesRepository;
        this.localFileRepository = localFileRepository;
        this.fileInteractor = fileInteractor;
    }

    @Override
    public Single<List<OfflineFile>> getOfflineFiles() {
        // Each record is flattened into its own stream and checked for existence. Because flatMap
        // merges the checks, the output order can differ from the repository's order. An empty
        // stored list yields an empty result list.
        return offlineFilesRepository
                .getOfflineFiles()
                .flattenAsObservable(offlineFileList -> offlineFileList)
                .flatMap(item -> localFileRepository.isLocalFileExist(item.getLocalPath()).flatMapObservable(aBoolean -> {
                    if (aBoolean) {
                        return Observable.just(item);
                    }
                    // A missing file yields no item, but its database record is deleted first. For
                    // example, with records A and B where only B's file is gone, the result is [A]
                    // and B's record is removed. If that deletion fails, the error ends the whole
                    // Single.
                    return fileInteractor.deleteOutdatedFileFromDb(item.getLocalPath()).andThen(Observable.<OfflineFile>empty());
                }))
                .toList();
    }

    @Override
    public Completable removeFileFromDevice(@NonNull String localPath) {
        return fileInteractor.deleteLocalFileFromDeviceAndDb(localPath);
    }
}
