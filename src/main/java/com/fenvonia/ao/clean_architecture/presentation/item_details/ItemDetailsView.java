/*
 * Callbacks the item-details presenter calls on its screen. They add and refresh file rows, show
 * upload, delete, reply and e-sign dialogs, report download progress and show e-sign recipients,
 * while permission checks come from BasePermissionView.
 */
package com.fenvonia.ao.clean_architecture.presentation.item_details;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.BasePermissionView;
import com.fenvonia.ao.clean_architecture.presentation.item_details.e_sign.ESignRecipient;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.io.models.vault.FileInfo;

import java.util.ArrayList;
import java.util.List;

public interface ItemDetailsView extends BasePermissionView {
    void addFile(@NonNull final FileInfo fileInfo);

    /**
     * hasPendingESign is true when any attachment's status indicator is P.
     */
    void addAttachedFiles(@NonNull final List<FileInfo> files, boolean hasPendingESign);

    /**
     * Receives the vault file id after a new version is uploaded.
     */
    void updateFileInfo(@NonNull final String vaultFileId);

    void updateFile(@NonNull final FileInfo fileInfo);

    void updateFiles(@NonNull final List<FileInfo> files);

    /**
     * Called after a preview DOWNLOAD action, with the list already updated for the downloaded
     * file.
     */
    void updateOfflineFileState(@NonNull final PreviewFileAction action, @NonNull final List<FileInfo> files);

    void chooseFileToUpload();

    void showNonMatchingFilenameDialog();

    void showDeleteVersionedFileDialog();

    void showDeleteDialog();

    void setESignResponseVisible(@NonNull final List<ESignRecipient> eSignRecipients);

    void setOpenESignEmailVisible();

    void showFileDownloadFinished();

    void showStartDownloadMessage();

    void showFileDownloadFailed();

    void showReplyOptionsDialog();

    void showESignRequestDownloadDialog();

    /**
     * Receives the presenter's shared list.
     */
    void transferFilesToVault(@NonNull ArrayList<FileInfo> files);

    void showESignConfirmDialog(@NonNull final String message);

    void updateItemDetails();

}
