/*
 * Carries out the item-details operations mostly by delegation: path lookup, deletion and download
 * go to FileInteractor, the versioned-upload check goes to VaultVersionedInteractor, and local
 * info and e-sign data go to ItemDetailsRepository. Only path lookup and deletion add logic of
 * their own. Path lookup merges the two id lists into one request and turns the returned pairs
 * into a map, and deletion wraps a single VaultFile into the list and map shapes the file
 * interactor expects. The only state is the three final dependencies set in the constructor.
 */
package com.fenvonia.ao.clean_architecture.domain.item_details;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultVersionedInteractor;
import com.fenvonia.ao.clean_architecture.presentation.item_details.e_sign.ESignRecipient;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.utils.VaultVersionAction;
import com.fenvonia.ao.io.models.vault.FileInfo;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItemDetailsInteractorImpl implements ItemDetailsInteractor {

    private final ItemDetailsRepository itemDetailsRepository;
    private final FileInteractor fileInteractor;
    private final VaultVersionedInteractor vaultVersionedInteractor;

    public ItemDetailsInteractorImpl(ItemDetailsRepository itemDetailsRepository,
                                     FileInteractor fileInteractor,
                                     VaultVersionedInteractor vaultVersionedInteractor) {

        this.itemDetailsRepository = itemDetailsRepository;
        this.fileInteractor = fileInteractor;
        this.vaultVersionedInteractor = vaultVersionedInteractor;
    }


    @Override
    public Single<List<FileInfo>> getLocalInfo(@NonNull List<FileInfo> files) {
        return itemDetailsRepository.getLocalInfo(files);
    }

    @Override
    public Single<HashMap<String, String>> getFilesLocalPath(@NonNull List<String> vaultFiles, @NonNull List<String> versionedFiles) {

        // Vault ids and versioned ids go into one request, vault ids first; duplicate ids are
        // passed on as they are.
        ArrayList<String> allFiles = new ArrayList<>();
        allFiles.addAll(vaultFiles);
        allFiles.addAll(versionedFiles);

        return fileInteractor.getFilesLocalPath(allFiles)
                .map(pairs -> {
                    // A later pair with the same first element overwrites an earlier one, so pairs
                    // (a, /p1) and (a, /p2) give {a=/p2}.
                    HashMap<String, String> result = new HashMap<>();
                    for (Pair<String, String> pair : pairs) {
                        result.put(pair.first, pair.second);
                    }
                    return result;
                });
    }

    @Override
    public Single<Pair<String, String>> getFileLocalPath(@NonNull String fileId) {
        return fileInteractor.getFileLocalPath(fileId);
    }

    @Override
    public Single<List<String>> deleteVersionedFile(@NonNull VaultFile vaultFile, boolean deleteVersioned) {

        // Both delete calls need a list of ids and a map from id to local path; here each holds
        // just this one file.
        HashMap<String, String> vaultIdNames = new HashMap<>();
        ArrayList<String> vaultIdsToDelete = new ArrayList<>();

        vaultIdsToDelete.add(vaultFile.getId());
        vaultIdNames.put(vaultFile.getId(), vaultFile.getLocalPath());

        // When true, the call is the same one deleteFile makes, deleteVaultFiles with an empty
        // second list; when false it goes to deleteVersionedVaultFiles.
        if (deleteVersioned) {
            return fileInteractor.deleteVaultFiles(vaultIdsToDelete, new ArrayList<>(), vaultIdNames);
        } else {
            return fileInteractor.deleteVersionedVaultFiles(vaultIdsToDelete, vaultIdNames);
        }
    }

    @Override
    public Single<List<String>> deleteFile(@NonNull VaultFile vaultFile) {

        HashMap<String, String> vaultIdNames = new HashMap<>();
        ArrayList<String> vaultIdsToDelete = new ArrayList<>();

        vaultIdsToDelete.add(vaultFile.getId());
        vaultIdNames.put(vaultFile.getId(), vaultFile.getLocalPath());

        // The second argument is always an empty list here.
        return fileInteractor.deleteVaultFiles(vaultIdsToDelete, new ArrayList<>(), vaultIdNames);
    }

    @Override
    public Single<Pair<VaultVersionAction, String>> isUploadFileSupportVersioned(@NonNull String fileName, @NonNull String filePath) {
        return vaultVersionedInteractor.isUploadFileSupportVersioned(fileName, filePath);
    }

    @Override
    public Single<List<ESignRecipient>> getESignRecipients(@NonNull List<String> myRoles) {
        // The id list is passed straight to the repository, which performs the lookup.
        return itemDetailsRepository.getESignRecipients(myRoles);
    }

    @Override
    public Single<String> getESignEmailId(@NonNull String vaultId) {
        return itemDetailsRepository.getESignEmailId(vaultId);
    }

    @Override
    public Completable downloadConverseFile(boolean openAfterDownload, @NonNull String relationshipId, @NonNull String converseType, @NonNull String converseId, @NonNull String fileName, @NonNull String fileId, boolean sendESignEvent) {
        // All seven arguments are forwarded unchanged and in the same order.
        return fileInteractor.downloadConverseFile(openAfterDownload, relationshipId, converseType, converseId, fileName, fileId, sendESignEvent);
    }

    @Override
    public Completable changeESignStatus(@NonNull String relId, @NonNull String converseId, @NonNull String fileId, @NonNull String statusInd) {
        // Maps onto the repository's updateConverseFileESignStatus with the same four arguments.
        return itemDetailsRepository.updateConverseFileESignStatus(relId, converseId, fileId, statusInd);
    }
}
