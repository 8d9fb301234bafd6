/*
 * Declares the vault operations offered to screens: listing, deleting, renaming and creating files
 * and folders, uploading local files, downloading, checking and removing local copies, and
 * matching an upload against an existing file for versioning. Listings and uploads are Observables
 * that can emit more than once, one-shot results are Singles, and pure side effects are
 * Completables.
 */
package com.fenvonia.ao.clean_architecture.domain.vault;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.CreateVaultFolder;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadResponseBody;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileRequest;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface VaultInteractor {
    Observable<List<VaultFile>> getVaultFiles(@NonNull VaultFileRequest fileRequest);

    /**
     * VaultInteractorImpl reads only the map's values, so the keys play no part in what gets
     * deleted.
     */
    Single<List<String>> deleteFiles(@NonNull HashMap<String, VaultFile> vaultFiles);

    Single<String> renameFile(@NonNull String fileId, @NonNull String newFileName, @Nullable String localPath);

    Single<CreateVaultFolder> createFolder(@NonNull String folderName, @Nullable String parentFolderId);

    /**
     * In VaultInteractorImpl, a list holding exactly one null entry makes it fetch the path itself
     * before copying.
     */
    Observable<UploadResponseBody> uploadFile(@NonNull ArrayList<String> filePaths, @Nullable String parentFolderId);

    Single<RelationshipInfo> getRelationshipInfo(@NonNull String relationId);

    Single<File> createTempPhotoFile();

    Single<File> createTempVideoFile();

    Completable downloadFile(boolean openAfterDownload, @NonNull String fileAccessUri, @NonNull VaultFile vaultFile);

    Single<Boolean> isFileLocallyExist(@NonNull String filePath);

    Completable removeFileFromDevice(@NonNull String localPath);

    Maybe<VaultFile> isUploadFileSupportVersioned(@NonNull String filePath, @Nullable String parentFolderId, @NonNull String relationId);

    Single<List<String>> deleteVersionedVaultFiles(@NonNull VaultFile vaultFile);
}
