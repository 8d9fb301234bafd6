/*
 * Declares the download operations for vault, conversation and record files, each returning a
 * Completable. The overloads order their arguments differently, so callers must match positions
 * with care.
 */
package com.fenvonia.ao.clean_architecture.domain.file;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Completable;

public interface DownloadFileRepository {

    /**
     * The event id may be null.
     */
    Completable downloadVaultFile(@Nullable String eventId, @NonNull String fileId, @NonNull String fileName, @NonNull String path);

    /**
     * FileInteractorImpl passes an event id from FileAccessRepository, the escaped file name and
     * LocalFileRepository.getDownloadDirPath() here.
     */
    Completable downloadVaultFile(boolean openAfterDownload, @NonNull String eventId, @NonNull String fileName, @NonNull String fileId, @NonNull String downloadDirPath);

    /**
     * FileInteractorImpl fills path with the download directory path and passes sendESignEvent
     * through as given.
     */
    Completable downloadConverseFile(boolean openAfterDownload, @NonNull String relationshipId, @NonNull String converseType,
                                     @NonNull String converseId, @NonNull String fileName, @NonNull String fileId, @NonNull String path, boolean sendESignEvent);

    /**
     * fileId comes before fileName here, unlike in downloadConverseFile.
     */
    Completable downloadRecordFile(boolean openAfterDownload, @NonNull String converseType, @NonNull String converseId, @NonNull String relationshipId, @NonNull String fileId, @NonNull String fileName, @NonNull String path);
}
