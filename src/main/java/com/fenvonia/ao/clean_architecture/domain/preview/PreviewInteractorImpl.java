/*
 * Thin layer over FileInteractor and PreviewRepository for previews. Downloads and device-only
 * deletes pass straight through. deleteFile and deleteVersionedFile turn one file into the id
 * lists and id-to-path map that FileInteractor's batch deletes expect. The first-time download
 * flag is read and written through PreviewRepository.
 */
package com.fenvonia.ao.clean_architecture.domain.preview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewInteractorImpl implements PreviewInteractor {

    private final FileInteractor fileInteractor;
    private final PreviewRepository previewRepository;

    public PreviewInteractorImpl(FileInteractor fileInteractor, PreviewRepository previewRepository) {
        this.fileInteractor = fileInteractor;
        this.previewRepository = previewRepository;
    }

    @Override
    public Completable downloadFile(boolean openAfterDownload, @NonNull String fileAccessUri, @NonNull String relationshipId, @Nullable String converseType, @Nullable String converseId, @NonNull String fileName, @NonNull String fileId, boolean sendESignEvent) {
        return fileInteractor.downloadFile(openAfterDownload, fileAccessUri, relationshipId, converseType, converseId, fileName, fileId, sendESignEvent);
    }

    @Override
    public Single<String> deleteFile(@NonNull String fileId, @NonNull String name, @Nullable String converseId, @Nullable String parentId, @Nullable String localPath, boolean isVault, boolean isVersioned) {
        // Only when both a converse id and a parent id are present is the file deleted as a
        // converse file. If either is null, it goes through the vault batch delete, and isVault
        // and isVersioned are not passed on.
        if (parentId != null && converseId != null) {
            return fileInteractor.deleteConverseFile(fileId, localPath, converseId, parentId, isVault, isVersioned);
        }
        // The batch delete gets a list holding just this id, an empty version id list, and a
        // one-entry map from id to local path. The path in that map may be null, since localPath
        // is nullable.
        ArrayList<String> vaultIdList = new ArrayList<>();
        vaultIdList.add(fileId);
        ArrayList<String> versionIdList = new ArrayList<>();
        HashMap<String, String> localFileMap = new HashMap<>();
        localFileMap.put(fileId, localPath);

        // get(indexOf(fileId)) picks the element equal to fileId, so the Single emits fileId
        // itself. If the returned list lacks it, indexOf gives -1, get throws, and map turns that
        // into an error of the Single.
        return fileInteractor.deleteVaultFiles(vaultIdList, versionIdList,localFileMap).map(strings -> strings.get(strings.indexOf(fileId)));
    }

    @Override
    public Completable deleteFileFromDevice(@NonNull String localPath) {
        return fileInteractor.deleteLocalFileFromDeviceAndDb(localPath);
    }

    @Override
    public Completable setPreviewDownloadedFirstTime(@NonNull String fileId) {
        return previewRepository.setPreviewDownloadedFirstTime(fileId);
    }

    @Override
    public Single<Boolean> isPreviewDownloadedFirstTime(@NonNull String fileId) {
        return previewRepository.isPreviewDownloadedFirstTime(fileId);
    }

    @Override
    public Single<List<String>> deleteVersionedFile(@NonNull VaultFile vaultFile, boolean isVaultFile) {
        // The one-id list and the id-to-path map mirror the arguments deleteFile builds for a
        // single vault file.
        HashMap<String, String> deletedFileIdMap = new HashMap<>();
        ArrayList<String> vaultFileIds = new ArrayList<>();
        vaultFileIds.add(vaultFile.getId());
        deletedFileIdMap.put(vaultFile.getId(), vaultFile.getLocalPath());

        // A vault file goes through the plain vault delete with an empty version list; otherwise
        // the versioned delete gets the same list and map. In both cases FileInteractor's list of
        // strings is returned unchanged.
        if (isVaultFile) {
            return fileInteractor.deleteVaultFiles(vaultFileIds, new ArrayList<>(), deletedFileIdMap);
        }
        return fileInteractor.deleteVersionedVaultFiles(vaultFileIds, deletedFileIdMap);
    }
}
