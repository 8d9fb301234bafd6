/*
 * Passes local folder listing and vault downloads straight to the two injected repositories,
 * adding no logic of its own.
 */
package com.fenvonia.ao.clean_architecture.domain.file;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.file.entities.LocalFolders;

import io.reactivex.Completable;
import io.reactivex.Single;

public class LocalFileInteractorImpl implements LocalFileInteractor {

    private final LocalFileRepository mLocalFileRepository;
    private final DownloadFileRepository mDownloadFileRepository;

    public LocalFileInteractorImpl(LocalFileRepository localFileRepository, DownloadFileRepository downloadFileRepository) {
        this.mLocalFileRepository = localFileRepository;
        this.mDownloadFileRepository = downloadFileRepository;
    }

    @Override
    public Single<LocalFolders> getLocalFolders(@NonNull String rootPath, @NonNull String userRootPath) {
        // rootPath and userRootPath are passed on unchanged.
        return mLocalFileRepository.getLocalFolders(rootPath, userRootPath);
    }

    /**
     * Uses the overload of downloadVaultFile without the boolean.
     */
    @Override
    public Completable downloadFile(@Nullable String eventId, @NonNull String fileId, @NonNull String fileName, @NonNull String path) {
        // Unlike FileInteractorImpl, this passes the file name as given, with no character
        // escaping and no SD-card check before the download.
        return mDownloadFileRepository.downloadVaultFile(eventId, fileId, fileName, path);
    }
}
