/*
 * Declares database operations on stored file records, keyed by local path or file id: removal,
 * saving uploads, path lookup and path update.
 */
package com.fenvonia.ao.clean_architecture.domain.file;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface FileRepository {

    Completable deleteOutdatedFileFromDb(@NonNull String path);

    Completable saveUploadFileToDb(@NonNull String fileId, @NonNull String fileName, @Nullable String eventId, @NonNull String localPath);

    /**
     * Returns (token, local path) pairs. When a token has several pairs,
     * FileInteractorImpl.getFileLocalPath takes the last one.
     */
    Single<List<Pair<String, String>>> getFilesLocalPath(@NonNull List<String> tokenIds);

    Completable updateFileLocalPathDb(@NonNull String fileId, @NonNull String localPath, @NonNull String name);
}
