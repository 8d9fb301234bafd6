/*
 * Declares deletions of conversation files, which return token lists, and the storage of access
 * information for one file.
 */
package com.fenvonia.ao.clean_architecture.domain.file;

import android.support.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;

public interface ConverseFileRepository {

    /**
     * FileInteractorImpl.deleteConverseFile uses this when isGroup is false.
     */
    Single<ArrayList<String>> deleteConverseFiles(@NonNull String type, @NonNull String eventId, @NonNull String fileId);

    /**
     * Used by FileInteractorImpl.deleteConverseFile instead of deleteConverseFiles when isGroup is
     * true.
     */
    Single<ArrayList<String>> deleteConverseFilesWithoutRelId(@NonNull String type, @NonNull String eventId, @NonNull String fileId);

    Completable storeConverseFileAccessInfo(@NonNull String converseType, @NonNull String converseId, @NonNull String accessInd,
                                            @NonNull String fileId, @NonNull String fileName);
}
