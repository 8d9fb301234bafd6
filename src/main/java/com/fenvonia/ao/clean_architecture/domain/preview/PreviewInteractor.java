/*
 * Operations behind a file preview: downloading a file, deleting a file by id, deleting a
 * versioned file, deleting only its local copy by path, and reading or setting the per-file flag
 * for a first-time preview download.
 */
package com.fenvonia.ao.clean_architecture.domain.preview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface PreviewInteractor {

    Single<List<String>> deleteVersionedFile(@NonNull VaultFile vaultFile, boolean isVaultFile);

    Completable downloadFile(boolean openAfterDownload, @Nullable String fileAccessUri, @NonNull String relationshipId, @Nullable String converseType, @Nullable String converseId, @NonNull String fileName, @NonNull String fileId, boolean sendESignEvent);

    /**
     * Emits the id of the deleted file; in the implementation, the nullable converse and parent
     * ids decide which deletion route is taken.
     */
    Single<String> deleteFile(@NonNull String fileId, @NonNull String name, @Nullable String converseId, @Nullable String parentId, @Nullable String localPath, boolean isVault, boolean isVersioned);

    Completable deleteFileFromDevice(@NonNull String localPath);

    Completable setPreviewDownloadedFirstTime(@NonNull String fileId);

    Single<Boolean> isPreviewDownloadedFirstTime(@NonNull String fileId);
}
