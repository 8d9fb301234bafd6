/*
 * Declares the domain operations on files: deleting vault and conversation files along with their
 * local copies and database rows, storing access information, downloading by file kind, recording
 * uploads, and looking up or renaming local paths. FileInteractorImpl fulfils each one by
 * combining the remote, database and device repositories.
 */
package com.fenvonia.ao.clean_architecture.domain.file;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface FileInteractor {

    Completable deleteOutdatedFileFromDb(@NonNull String localPath);

            /**
             * localPathMap maps a token to its local path. Tokens missing from it, or mapped to
             * null, are deleted only remotely. The Single emits the tokens that the vault reported
             * as deleted.
             */
            Single<List<String>> deleteVaultFiles(@NonNull ArrayList<String> allTokens, @NonNull ArrayList<String> allEventIds,
                                              @NonNull HashMap<String, String> localPathMap);

    Single<List<String>> deleteVersionedVaultFiles(@NonNull ArrayList<String> allTokens,
                                                   @NonNull HashMap<String, String> localPathMap);

    /**
     * Emits fileId on success. isGroup selects the group deletion call, and localPath may be null
     * when there is no local copy.
     */
    Single<String> deleteConverseFile(@NonNull String fileId, @Nullable String localPath, @NonNull String converseType, @NonNull String eventId,
                                      boolean deleteLocal, boolean isGroup);

    Completable deleteLocalFileFromDeviceAndDb(@NonNull String localPath);

    Completable deleteFileFromDevice(@NonNull String localPath);

    Completable storeConverseFileAccessInfo(@NonNull String converseType, @NonNull String converseId,
                                            @NonNull String accessInd, @NonNull String fileId, @NonNull String fileName);

    Completable storeVaultFileAccessInfo(@NonNull String accessInd, @NonNull String fileId, @NonNull String fileName,
                                         @NonNull String relationId);

    /**
     * A null in either converse argument sends the record to the vault store, keyed by relationId.
     */
    Completable storeFileAccessInfo(@NonNull String relationId, @Nullable String converseType, @Nullable String converseId,
                                    @NonNull String accessInd, @NonNull String fileId, @NonNull String fileName);

    /**
     * fileAccessUri is used only on the vault path, and relationshipId only on the conversation
     * and record paths.
     */
    Completable downloadFile(boolean openAfterDownload, @NonNull String fileAccessUri, @NonNull String relationshipId, @Nullable String converseType,
                             @Nullable String converseId, @NonNull String fileName, @NonNull String fileId, boolean sendESignEvent);

    Completable downloadVaultFile(boolean openAfterDownload, @NonNull String fileAccessUri, @NonNull String fileName,
                                  @NonNull String fileId);

    Completable downloadConverseFile(boolean openAfterDownload, @NonNull String relationshipId, @NonNull String converseType, @NonNull String converseId,
                                     @NonNull String fileName, @NonNull String fileId, boolean sendESignEvent);

    Completable downloadRecordFile(boolean openAfterDownload, @NonNull String relationshipId, @NonNull String converseType, @NonNull String converseId,
                                   @NonNull String fileName, @NonNull String fileId);

    Completable saveUploadedFileToDb(@NonNull String fileId, @NonNull String fileName, @Nullable String eventId, @NonNull String localPath);

    /**
     * Each pair holds a token and its local path. Entries whose file no longer exists on the
     * device are left out.
     */
    Single<List<Pair<String, String>>> getFilesLocalPath(@NonNull List<String> tokens);

    /**
     * Emits a pair whose second element is null when no existing local copy is known.
     */
    Single<Pair<String, String>> getFileLocalPath(@NonNull String token);

    Completable renameFileLocalPathDb(@NonNull String fileId, @NonNull String localPath, @NonNull String name);

    Completable renameFileOnDevice(@NonNull String localPath, @NonNull String newLocalPath);
}
