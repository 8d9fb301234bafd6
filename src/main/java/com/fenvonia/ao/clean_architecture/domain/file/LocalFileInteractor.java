/*
 * Declares domain access to local folder listings and to a direct vault file download into a given
 * path.
 */
package com.fenvonia.ao.clean_architecture.domain.file;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.file.entities.LocalFolders;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface LocalFileInteractor {

    Single<LocalFolders> getLocalFolders(@NonNull String rootPath, @NonNull String userRootPath);

    /**
     * The event id may be null.
     */
    Completable downloadFile(@Nullable String eventId, @NonNull String fileId, @NonNull String fileName, @NonNull String path);

}
