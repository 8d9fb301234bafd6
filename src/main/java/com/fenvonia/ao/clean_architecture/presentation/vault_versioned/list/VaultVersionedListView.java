/*
 * Contract that the versioned-file list screen implements so a presenter can drive it. It covers
 * showing and updating files, opening the rename, delete, save, remove and action dialogs,
 * reporting download and rename results, switching an active mode with its selection bar, and
 * running item animations. Permission handling is inherited from the base permission view.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault_versioned.list;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.BasePermissionView;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileClickInfo;

import java.util.ArrayList;
import java.util.List;

public interface VaultVersionedListView extends BasePermissionView {

    void showFiles(@NonNull List<VaultFile> files);

    void updateFiles(@NonNull ArrayList<VaultFile> deletedFiles);

    void showRenameDialog(@NonNull String filename);

    void showDeleteVersionedFileDialog();

    void showNonMatchingFilenameDialog();

    void showSaveDialog(@NonNull String filename, @NonNull String fileLocalPath);

    void showFileDownloadFinished();

    void showStartDownloadMessage();

    void finishActivity();

    void showFileActionsDialog(boolean canRenameFile, boolean canDeleteFile);

    void showSuccessfullyRenameMessage(@NonNull String newName);

    void showFileChooserForResult();

    void showRemoveDialog(@NonNull String fileId);

    void refreshFile(@NonNull VaultFile file);

    void notifyPressedItemChanged(int position);

    void setActiveMode(boolean isActiveMode);

    /**
     * Each flag tells the dialog whether that bulk action is offered.
     */
    void showBottomBarActionsDialog(boolean canDownload, boolean canShare, boolean canDelete);

    void changeSelectedFilesBarInfo(int selectedCount);

    void completeAnimation(int selectedFileCount);

    void showFirstItemAnimation(@NonNull VaultFileClickInfo clickInfo);

    void showSecondItemAnimation(@NonNull VaultFileClickInfo clickInfo);

    void showEndItemAnimation();
}
