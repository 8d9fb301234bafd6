/*
 * Declares what a vault screen must implement on top of permission and upload handling: updates to
 * navigation, the list and individual items, dialogs and action sheets, success and failure
 * messages, hand-offs to other activities for moving, copying, preview and opening files, capture
 * intents for photos, audio and video, and the three-phase item animation. Only signatures are
 * defined here.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeAction;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.clean_architecture.presentation.BasePermissionView;
import com.fenvonia.ao.clean_architecture.presentation.file.upload.UploadView;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewData;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.MovedVaultFileInfo;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileClickInfo;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create.VaultVersionedCreateArguments;
import com.fenvonia.ao.io.models.VaultPathItem;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.utils.mimetype.MimeType;

import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public interface VaultView extends BasePermissionView, UploadView {

    void updateNavigationView(@NonNull VaultPathItem vaultPathItem);

    void updateClickedItem(@NonNull VaultFile vaultFile);

    void showCreateFolderDialog();

    void showSuccessfullyCreateFolderMessage(@NonNull String folderName);

    void showSuccessfullyDeleteMessage(@NonNull String folderName);

    void showSuccessfullyRenameMessage(@NonNull String oldName, @NonNull String newName);

    void completeAnimation(int selectedFileCount);

    void notifyPressedItemChanged(int position);

    void showRemoveDialog(@NonNull String name);

    void showRenameDialog(@NonNull String name);

    void changeSelectedFilesBarInfo(int size);

    void setChoiceMode(boolean isEnabled);

    /**
     * fromPath may be null, so implementations must handle a dialog opened without a source path.
     */
    void showBottomBarActionsDialog(@Nullable String fromPath, boolean selectedFilesAreOnlyForUploading);

    void deleteFilesFromList(@NonNull ArrayList<String> deletedIDs);

    /**
     * The return path is nullable in all four move and copy methods.
     */
    void showMoveToOtherAreaActivity(@NonNull ArrayList<MovedVaultFileInfo> movedVaultFilesInfo, @Nullable String pathOfVaultFragmentToReturn);

    void showCopyToOtherAreaActivity(@NonNull ArrayList<MovedVaultFileInfo> copiedVaultFilesInfo, @Nullable String pathOfVaultFragmentToReturn);

    void shareCompleted();

    void showFileDownloadFinished();

    void showFileDownloadFailed();

    void showCopyToActivity(@NonNull ArrayList<MovedVaultFileInfo> copiedVaultFilesInfo, @Nullable String pathOfVaultFragmentToReturn);

    @SuppressWarnings("all")
    void showStartDownloadMessage();

    void startPreviewViewerActivity(@NonNull PreviewData previewData);

    void navigateBack();

    void openFile(FileInfo fileInfo, MimeType mimeType);

    void updateDownloadedItem(@NonNull VaultFile vaultFile);

    void showEmptyState(boolean show);

    void showMoveToActivity(@NonNull ArrayList<MovedVaultFileInfo> movedVaultFilesInfo, @Nullable String pathOfVaultFragmentToReturn);

    void showShareMenu();

    /**
     * The Comparator is raw, so the compiler does not check it against the adapter's item type;
     * the caller must pass one that fits.
     */
    void sortAdapter(int sortType, @NonNull Comparator comparator);

    void showRelationshipInfo(@NonNull RelationshipInfo relationshipInfo);

    void showSaveDialog(@NonNull String fileId, @NonNull String fileName);

    void showCreateVersionedDialog(@NonNull VaultVersionedCreateArguments vaultVersionedCreateArguments);

    /**
     * The subject is handed over so the implementer can push PinCodeAction values back to whoever
     * supplied it.
     */
    void showFileChooserForResult(@NonNull PublishSubject<PinCodeAction> pinCodeActionPublishSubject);

    /**
     * Takes the target image file; sendRecordVideoIntent takes a video file, while
     * sendRecordAudioIntent takes no file or subject.
     */
    void sendTakePhotoIntent(@NonNull File imageFile, @NonNull PublishSubject<PinCodeAction> pinCodeActionPublishSubject);

    void sendRecordAudioIntent();

    void sendRecordVideoIntent(@NonNull File videoFile, @NonNull PublishSubject<PinCodeAction> pinCodeActionPublishSubject);

    void showAttachDialog();

    void showDeleteVersionedFileActionSheet();

    /**
     * These three mirror VaultFileAnimator's methods of the same names and take the same click
     * info.
     */
    void showFirstItemAnimation(@NonNull VaultFileClickInfo vaultFileClickInfo);

    void showSecondItemAnimation(@NonNull VaultFileClickInfo vaultFileClickInfo);

    void showEndItemAnimation();

    /**
     * Receives both the clicked item's info and the currently selected files of the area.
     */
    void showBottomDownloadActionDialog(@NonNull VaultFileClickInfo vaultFileClickInfo, @NonNull ArrayList<VaultFile> selectedAreaFiles);

    /**
     * Two flags tell the implementer whether the item is a link and whether sharing is allowed.
     */
    void showFileActionsDialog(boolean isLink, boolean canShare);

    void showFolderActionsDialog();

    void showFiles(@NonNull List<VaultFile> vaultFiles);
}
