package com.fenvonia.ao.clean_architecture.domain.file;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.reactivex.Completable;

public interface DownloadFileRepository {

    /**
     * The password may be null.
     */
    Completable downloadVaultFile(@Nullable String passWord, @NonNull String tokenId, @NonNull String localFileName, @NonNull String path);

    /**
     * FileInteractorImpl calls this overload with the download directory path as the last
     * argument.
     */
    Completable downloadVaultFile(boolean openAfterDownload, @NonNull String eventId, @NonNull String fileName, @NonNull String fileId, @NonNull String downloadDirPath);

    Completable downloadConverseFile(boolean downloadProfileImage, @NonNull String userId, @NonNull String tokenId,
                                     @NonNull String eventId, @NonNull String localFileName, @NonNull String metaData, @NonNull String path, boolean showNotification);

    /**
     * metaData comes before localFileName here, unlike in downloadConverseFile.
     */
    Completable downloadRecordFile(boolean downloadProfileImage, @NonNull String userId, @NonNull String tokenId, @NonNull String eventId, @NonNull String metaData, @NonNull String localFileName, @NonNull String path);
}
