/*
 * Declares device file-system operations: folder listing, directory paths, temp and upload folder
 * handling, copying, renaming, deleting and existence checks.
 */
package com.fenvonia.ao.clean_architecture.domain.file;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.file.entities.LocalFolders;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.List;

public interface LocalFileRepository {

    Single<LocalFolders> getLocalFolders(@NonNull String rootPath, @NonNull String userRootPath);

    Single<String> getUploadFileNameFromPath(@NonNull String path);

    Completable renameLocalFile(@NonNull String from, @NonNull String to);

    /**
     * Completes when storage can be used. FileInteractorImpl runs it before each of its downloads,
     * so an error here stops that download.
     */
    Completable isSdCardAvailable();

    /**
     * A plain synchronous getter, unlike the reactive methods around it; FileInteractorImpl passes
     * its result as the download target.
     */
    String getDownloadDirPath();

    String getAppRootDirPath();

    String getMediaDirPath();

    String getTempDirPath();

    Observable<String> getFileUriForUpload();

    Single<String> clearUploadFolder();

    Completable clearTempDir();

    Single<File> createTempVideoFile();

    Single<File> createTempPhotoFile();


    Single<List<String>> copyLocalFile(@NonNull List<String> fromPaths,  @NonNull String userRootPath, @Nullable String forIv);

    Completable deleteLocalFile(@NonNull String path);

    /**
     * FileInteractorImpl branches on the emitted value to decide whether deleteLocalFile is called
     * or only the database row is removed.
     */
    Single<Boolean> isLocalFileExist(@NonNull String path);
}
