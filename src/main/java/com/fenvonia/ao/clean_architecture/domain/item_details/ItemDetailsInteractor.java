/*
 * Declares the item-details operations, all returning RxJava types: looking up local file info and
 * paths, deleting a vault file with or without its versions, checking whether an upload supports
 * versioning, reading e-sign recipients and email ids, downloading a conversation file, and
 * changing its e-sign status. Single results emit one value or an error, and Completable results
 * only signal completion or an error.
 */
package com.fenvonia.ao.clean_architecture.domain.item_details;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.fenvonia.ao.clean_architecture.presentation.item_details.e_sign.ESignRecipient;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.utils.VaultVersionAction;
import com.fenvonia.ao.io.models.vault.FileInfo;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

public interface ItemDetailsInteractor {

    Single<List<FileInfo>> getLocalInfo(@NonNull List<FileInfo> files);

    /**
     * Takes plain vault ids and versioned ids in separate lists and returns one map from file id
     * to local path covering both.
     */
    Single<HashMap<String, String>> getFilesLocalPath(@NonNull List<String> files, @NonNull List<String> versionedFiles);

    Single<Pair<String, String>> getFileLocalPath(@NonNull String fileId);

    Single<List<String>> deleteVersionedFile(@NonNull VaultFile vaultFile, boolean deleteVersioned);

    Single<List<String>> deleteFile(@NonNull VaultFile vaultFile);

    /**
     * Emits a pair whose first element is the versioning action and whose second is a string
     * result.
     */
    Single<Pair<VaultVersionAction, String>> isUploadFileSupportVersioned(@NonNull String fileName, @NonNull String filePath);

    Single<List<ESignRecipient>> getESignRecipients(@NonNull List<String> vaultFileIds);

    Single<String> getESignEmailId(@NonNull String vaultFileId);

    Completable downloadConverseFile(boolean openAfterDownload, @NonNull String relationshipId, @NonNull String converseType, @NonNull String converseId, @NonNull String fileName, @NonNull String fileId,  boolean sendESignEvent);

    Completable changeESignStatus(@NonNull String relId, @NonNull String converseId, @NonNull String fileId, @NonNull String statusInd);
}
