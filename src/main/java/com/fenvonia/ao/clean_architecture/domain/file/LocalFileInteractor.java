package com.fenvonia.ao.clean_architecture.domain.file;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.data.file.entities.LocalFolders;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Use cases for listing local folders and downloading a vault file to a given path.
 */
public interface LocalFileInteractor {

    Single<LocalFolders> getLocalFolders(@NonNull String rootPath, @NonNull String userRootPath);

    /**
     * The password may be null.
     */
    Completable downloadFile(@Nullable String passWord, @NonNull String tokenId, @NonNull String localFileName, @NonNull String path);

}
