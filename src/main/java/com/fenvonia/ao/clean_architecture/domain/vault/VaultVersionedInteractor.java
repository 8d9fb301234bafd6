/*
 * Declares the operations on one file's version history: listing versions, streams of preview
 * actions and uploaded-version events, renaming, downloading, uploading a new version, choosing a
 * VaultVersionAction for a picked file, deleting one or several versions, removing local copies,
 * and resolving the current version's id. Listings and event streams are Observables, one-shot
 * results are Singles, and side effects are Completables.
 */
package com.fenvonia.ao.clean_architecture.domain.vault;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadResponseBody;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.entities.UploadedVersionedFileEvent;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.utils.VaultVersionAction;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface VaultVersionedInteractor {
    /**
     * Returns an Observable, as VaultRepository.getVersionedFiles does, so it can emit more than
     * one list over time.
     */
    Observable<List<VaultFile>> getVersionedFiles(@NonNull String fileId);
    Observable<PreviewFileAction> observePreviewFileAction();
    Observable<UploadedVersionedFileEvent> observeUploadedVersionedFileEvent();
    Single<String> renameFile(@NonNull String fileId, @NonNull String newFileName, @Nullable String vaultFilePath);
    Completable downloadFile(boolean openAfterDownload, @NonNull String fileAccessUri, @NonNull VaultFile vaultFile);
    /**
     * fileName is required, while versionText and folderId may be null.
     */
    Observable<UploadResponseBody> uploadFile(@NonNull String filePath,
                                              @NonNull String versionedFileId,
                                              @Nullable String folderId,
                                              @Nullable String versionText,
                                              @NonNull String fileName);
    /**
     * Pairs the action decided for the picked filePath with a String.
     */
    Single<Pair<VaultVersionAction, String>> isUploadFileSupportVersioned(@NonNull String fileName,
                                                                          @NonNull String filePath);
    Single<List<String>> deleteVersionedFile(@NonNull VaultFile vaultFile, boolean deleteLocal);
    Single<List<String>> deleteVersionedFiles(@NonNull List<VaultFile> vaultFiles, boolean makePrimary);
    /**
     * Takes a list of paths, unlike VaultInteractor.removeFileFromDevice, which removes a single
     * path per call.
     */
    Completable removeFileFromDevice(@NonNull List<String> localPaths);
    /**
     * Looks up by a pathId, the same kind of key that VaultRepository.getVersionedFilesFromServer
     * takes, rather than by a file id.
     */
    Single<String> getCurrentVersionFileId(@NonNull String pathId);
}
