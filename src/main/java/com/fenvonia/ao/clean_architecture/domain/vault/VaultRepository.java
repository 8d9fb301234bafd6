/*
 * Declares the vault data source behind VaultInteractorImpl. It covers a per-relation flag for
 * whether every file has been loaded, server and stored file listings, rename, delete and folder
 * creation, removal of the record for a local path, saving access details, and versioned-file
 * lookups. The interactor rereads getLocalVaultFiles after each server listing, so callers see
 * stored rows.
 */
package com.fenvonia.ao.clean_architecture.domain.vault;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.presentation.vault.entity.CreateVaultFolder;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileRequest;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface VaultRepository {
    Single<Boolean> isAllVaultFilesLoaded(@NonNull String relationId);

    Single<List<VaultFile>> getVaultFiles(@NonNull VaultFileRequest vaultFileRequest);

    Single<List<VaultFile>> getAllVaultFiles(@NonNull VaultFileRequest vaultFileRequest);

    Single<List<VaultFile>> getLocalVaultFiles(@NonNull VaultFileRequest vaultFileRequest);

    /**
     * Takes file and folder ids separately and emits an ArrayList of Strings. VaultInteractorImpl
     * deletes through FileInteractor instead.
     */
    Single<ArrayList<String>> deleteFiles(@NonNull ArrayList<String> fileIds, @NonNull ArrayList<String> folderIds);

    Single<String> renameFile(@NonNull String fileId, @NonNull String newFileName);

    Single<CreateVaultFolder> createFolder(@NonNull String folderName, @Nullable String parentFolderId);

    Completable removeOutdatedFile(@NonNull String localPath);

    Completable storeVaultFileAccessInfo(@NonNull String accessInd, @NonNull String fileId, @NonNull String fileName, @NonNull String relationId);

    Observable<List<VaultFile>> getVersionedFiles(@NonNull String fileId);

    Single<List<VaultFile>> getVersionedFilesFromServer(@NonNull String pathId);

    Single<String> deleteVersionedFile(@NonNull String currentVersionFileId);
}
