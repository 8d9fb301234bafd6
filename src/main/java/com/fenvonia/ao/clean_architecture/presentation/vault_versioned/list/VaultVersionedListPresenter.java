/*
 * Shows the version history of one vault file and handles actions on those versions. It loads the
 * versions for the tracked file id into a local list and keeps the view in step with it through
 * selection mode, preview, rename, save, download, removal from the device, deletion and upload of
 * a new version. Selected versions are kept in a map keyed by id, and most single-file actions
 * read the first entry of that map, so they expect a selection to exist. Results from the
 * interactor, event-bus events and preview-screen actions all reconcile the list with what
 * changed. When the current version disappears, the tracked id moves to a remaining version and
 * the list is reloaded; when too few versions remain, the screen closes.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault_versioned.list;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultVersionedInteractor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewData;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewItem;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.MovedVaultFileInfo;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileClickInfo;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create.VaultVersionedCreateArguments;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.utils.VaultVersionAction;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.FileToOpenDownloadedEvent;
import com.fenvonia.ao.eventbus.VaultUpdateEvent;
import com.fenvonia.ao.eventbus.vaultevents.VaultFileDeletedEvent;
import com.fenvonia.ao.eventbus.vaultevents.utils.VaultDeleteType;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.ui.TransferVaultFilesActivity;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.mimetype.MimeType;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class VaultVersionedListPresenter extends BasePresenter<VaultVersionedListView> {
    private final VaultVersionedInteractor vaultVersionedInteractor;
    private final Router router;
    private final ResourceManager resourceManager;
    /**
     * Versions last shown by the view. A reload replaces the contents only when more than one
     * version comes back. Index 0 serves as the head version for upload arguments and as the new
     * tracked id after the current version is deleted.
     */
    private ArrayList<VaultFile> files;
    /**
     * Selected versions keyed by file id. A HashMap does not keep list order, so "the first entry"
     * is an arbitrary selected file when several are selected.
     */
    private HashMap<String, VaultFile> selectedItems;
    /**
     * Id passed to getVersionedFiles on each reload. It is rewritten whenever the current version
     * is deleted or replaced, so the history is fetched through a version that still exists.
     */
    private String vaultFileId;
    /**
     * Attached to every moved-file entry. The value "-1" is turned into a null folder when
     * building upload arguments.
     */
    private String vaultFolderId;
    /**
     * Set once the save dialog is shown. The next download-finished event then only clears this
     * flag and does not mark the row as downloaded.
     */
    private boolean isSavedFileLocallyFlow;
    /**
     * Starts true and changes only through internetConnectedStateChanged. Network actions check it
     * when called and do nothing while it is false; they are not retried later.
     */
    private boolean isInternetConnected;
    /**
     * Kept so the same preview can be opened after the storage permission is granted in
     * permissionGranted.
     */
    private PreviewData previewData;
    /**
     * True while multi-select mode is on. It is switched on by a long click and switched off when
     * the selection becomes empty or is cleared.
     */
    private boolean isActiveMode;
    /**
     * Path picked for upload, kept so that nonMatchingDialogResultSelected can reuse it after the
     * user answers the name dialog.
     */
    private String uploadFilePath;

    /**
     * Only stores its arguments; nothing is loaded until viewCreated calls reloadFiles.
     */
    public VaultVersionedListPresenter(VaultVersionedInteractor vaultVersionedInteractor,
                                       @NonNull String currentFileId,
                                       Router router, ResourceManager resourceManager,
                                       String vaultFolderId) {
        this.vaultVersionedInteractor = vaultVersionedInteractor;
        this.vaultFileId = currentFileId;
        this.router = router;
        this.resourceManager = resourceManager;
        this.vaultFolderId = vaultFolderId;
        files = new ArrayList<>();
        selectedItems = new HashMap<>();
        isSavedFileLocallyFlow = false;
        isInternetConnected = true;
        isActiveMode = false;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Registering here and unregistering in onViewDetached limits the @Subscribe handlers,
        // which all call mView or router, to the time a view is attached.
        BusProvider.getInstance().register(this);

        // Actions taken on the preview screen for these versions come back through this stream and
        // are applied to the local list.
        mCompositeDisposable.add(vaultVersionedInteractor.observePreviewFileAction()
                .subscribe(this::handlePreviewAction));
    }

    /**
     * Ignores actions for ids not in the list. Download and removal from the device copy the
     * action's local path onto the row and refresh it. Deletions shrink the list, and
     * version-history deletion closes the screen outright.
     */
    private void handlePreviewAction(@NonNull PreviewFileAction action) {
        VaultFile relatedVaultFile = getVaultFileFromId(action.getId());
        if (relatedVaultFile == null) {
            return;
        }

        switch (action.getActionType()) {
            case DOWNLOAD:
            case REMOVE_FROM_DEVICE: {
                int indexOfVaultFile = files.indexOf(relatedVaultFile);
                files.get(indexOfVaultFile).setLocalPath(action.getLocalPath());
                mView.refreshFile(files.get(indexOfVaultFile));
                break;
            }
            case DELETE_FROM_SERVER: {
                files.remove(relatedVaultFile);

                // Example: with three versions, one deletion leaves two and the view is updated.
                // With two versions, one deletion leaves one and the activity finishes, because a
                // history of one version is not shown.
                if (files.size() < 2) {
                    mView.finishActivity();
                } else {
                    mView.updateFiles(files);
                }
                break;
            }
            case DELETE_VERSION_HISTORY: {
                mView.finishActivity();
                break;
            }
            case DELETE_CURRENT_VERSION: {
                files.remove(relatedVaultFile);

                if (files.size() < 2) {
                    mView.finishActivity();
                } else {
                    // The head of the remaining list becomes the tracked id, so the reload fetches
                    // the history through a version that still exists.
                    vaultFileId = files.get(0).getId();
                    reloadFiles();
                }
                break;
            }
        }
    }

    @Nullable
    private VaultFile getVaultFileFromId(@NonNull String fileId) {
        VaultFile relatedVaultFile = null;

        for (int i = 0; relatedVaultFile == null && i < files.size(); i++) {
            if (files.get(i).getId().equals(fileId)) {
                relatedVaultFile = files.get(i);
            }
        }

        return relatedVaultFile;
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * First load of the history, triggered once the view exists.
     */
    public void viewCreated() {
        reloadFiles();
    }

    /**
     * Fetches on the io scheduler and delivers on the main thread. The true flag makes an error
     * wait until items already emitted have been delivered. Errors go to showErrorMessage and
     * leave the current list untouched.
     */
    private void reloadFiles() {
        mCompositeDisposable.add(
                vaultVersionedInteractor.getVersionedFiles(vaultFileId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread(), true)
                        .subscribe(versionedFiles -> {
                            // Carries the selection across a reload. Each new version that equals
                            // an old selected one is marked selected and stored under its id, so
                            // the map points at the new objects. This is skipped on the first load
                            // while the list is empty.
                            if (files.size() > 0 && versionedFiles.size() > 1) {
                                ArrayList<VaultFile> existingFiles = new ArrayList<>(files);

                                for (VaultFile file : versionedFiles) {
                                    int index = existingFiles.indexOf(file);
                                    if (index != -1) {
                                        if (existingFiles.get(index).isSelected()) {
                                            file.setSelected(true);
                                            selectedItems.put(file.getId(), file);
                                        }
                                    }
                                }
                            }

                            // Only show the history when more than one version exists
                            if (versionedFiles.size() > 1) {
                                files.clear();
                                files.addAll(versionedFiles);
                                mView.showFiles(versionedFiles);
                            }
                        }, e -> showErrorMessage(e))
        );
    }

    /**
     * Only stores the flag; nothing queued while offline is replayed when the connection comes
     * back.
     */
    public void internetConnectedStateChanged(boolean isInternetConnected) {
        this.isInternetConnected = isInternetConnected;
    }

    /**
     * Resumes the action that asked for the permission. Each request code maps back to its
     * starting point: save and download re-run their own checks, upload opens the chooser, and
     * preview uses the previewData kept by fileClicked.
     */
    public void permissionGranted(int requestCode) {
        switch (requestCode) {
            case RequestPermissionHelper.REQUEST_SAVE_FILE: {
                saveActionClicked();
                break;
            }
            case RequestPermissionHelper.REQUEST_UPLOAD_FILE: {
                mView.showFileChooserForResult();
                break;
            }
            case RequestPermissionHelper.REQUEST_VAULT_DOWNLOAD_FILE: {
                downloadFile();
                break;
            }
            case RequestPermissionHelper.REQUEST_PREVIEW: {
                router.navigateFromVersionHistoryToPreviewView(previewData);
                break;
            }
        }
    }

    /**
     * In active mode a click toggles the clicked file's selection. Deselecting the last file
     * leaves active mode; other changes only refresh that row. The bar count and animation follow
     * with isFirstItem false. Example: with two selected, deselecting one gives a count of 1 and
     * the second-item animation. Outside active mode the click opens a preview built from the list
     * the view passed in, which shadows the field of the same name.
     */
    public void fileClicked(@NonNull VaultFileClickInfo fileClickInfo,
                            @NonNull ArrayList<VaultFile> files) {
        VaultFile file = fileClickInfo.getFile();

        if (isActiveMode) {
            if (file.isSelected()) {
                selectedItems.remove(file.getId());

                file.setSelected(false);
                if (selectedItems.isEmpty()) {
                    isActiveMode = false;
                    mView.setActiveMode(false);
                } else {
                    mView.notifyPressedItemChanged(fileClickInfo.getPosition());
                }
            } else {
                selectedItems.put(file.getId(), file);
                file.setSelected(true);
                mView.notifyPressedItemChanged(fileClickInfo.getPosition());

                // Tells the caller that this click added the file to the selection.
                fileClickInfo.setFileAdded(true);
            }
            mView.changeSelectedFilesBarInfo(selectedItems.size());
            showBottomViewAnimation(selectedItems.size(), false, fileClickInfo);
        } else {
            // Stored before the permission check so permissionGranted can open the same preview
            // after the user grants access.
            previewData = composePreviewData(file, files);

            if (mView.isPermissionGranted(RequestPermissionHelper.REQUEST_PREVIEW)) {
                router.navigateFromVersionHistoryToPreviewView(previewData);
            } else {
                mView.requestPermission(RequestPermissionHelper.REQUEST_PREVIEW);
            }
        }
    }

    /**
     * Builds one PreviewItem per file in the given order, each tagged with the picked relationship
     * id from prefs and its version info. The start index is the selected file's position as a
     * string. Example: the third file gives "2", and a file missing from the list gives "-1".
     */
    private PreviewData composePreviewData(@NonNull VaultFile selectedFile,
                                           @NonNull ArrayList<VaultFile> files) {
        ArrayList<PreviewItem> previewItems = new ArrayList<>();
        String indexToDisplay = String.valueOf(files.indexOf(selectedFile));

        PreviewItem previewItem;
        for (VaultFile vaultFile : files) {
            previewItem = new PreviewItem(PrefsUtils.getPickedRelationshipId(),
                    vaultFile.getId(),
                    vaultFile.getName(),
                    vaultFile.getPreviewUrl(), null, null,
                    vaultFile.getLocalPath(), null,
                    vaultFile.getPreviewLargePath());
            previewItem.setVaultFileVersioned(vaultFile.getVersioned());

            previewItems.add(previewItem);
        }

        return new PreviewData(previewItems, indexToDisplay);
    }

    /**
     * Ignores files that are already selected. Outside active mode it first clears leftovers and
     * passes isFirstItem true, so one selection gives the first-item animation, then switches the
     * view to active mode. In active mode it adds the file and refreshes only that row.
     */
    public void fileLongClicked(@NonNull VaultFileClickInfo fileClickInfo) {
        VaultFile file = fileClickInfo.getFile();
        if (file.isSelected()) {
            return;
        }

        if (!isActiveMode) {
            selectedItems.clear();
        }

        selectedItems.put(file.getId(), file);
        file.setSelected(true);

        mView.changeSelectedFilesBarInfo(selectedItems.size());
        showBottomViewAnimation(selectedItems.size(), !isActiveMode, fileClickInfo);

        if (!isActiveMode) {
            isActiveMode = true;
            mView.setActiveMode(true);
        } else {
            mView.notifyPressedItemChanged(fileClickInfo.getPosition());
        }
    }

    /**
     * Picks the bottom bar animation from the count. A count of 1 on the opening long click gives
     * the first-item animation, any other positive count gives the second-item animation, and 0
     * gives the end animation.
     */
    private void showBottomViewAnimation(int selectedItemsSize, boolean isFirstItem,
                                         @NonNull VaultFileClickInfo fileClickInfo) {
        if (selectedItemsSize == 1 && isFirstItem) {
            mView.showFirstItemAnimation(fileClickInfo);
        } else if (selectedItemsSize > 0) {
            mView.showSecondItemAnimation(fileClickInfo);
        } else if (selectedItemsSize == 0) {
            mView.showEndItemAnimation();
        }
    }

    /**
     * Hands the final selection count to the view so it can settle the bar once an animation ends.
     */
    public void animationCompleted() {
        mView.completeAnimation(selectedItems.size());
    }

    /**
     * Replaces the whole selection with this one file without setting its selected flag or
     * entering active mode. The rename, save, info, download and delete handlers then read this
     * single entry. The dialog flags say whether it is the current version and whether it has a
     * local copy.
     */
    public void fileMoreActionsClicked(@NonNull VaultFile vaultFile) {
        selectedItems.clear();
        selectedItems.put(vaultFile.getId(), vaultFile);

        mView.showFileActionsDialog(vaultFile.getVersioned().isCurrentVersion(),
                vaultFile.getLocalPath() != null);
    }

    /**
     * Transfer actions run only while online. Offline clicks are dropped with no message.
     */
    public void moveToActionClicked() {
        if (isInternetConnected) {
            router.navigateToTransferFilesActivity(getMovedFileInfo(), getFileName(),
                    TransferVaultFilesActivity.MOVE_TO_VAULT);
        }
    }

    public void copyToActionClicked() {
        if (isInternetConnected) {
            router.navigateToTransferFilesActivity(getMovedFileInfo(), getFileName(),
                    TransferVaultFilesActivity.COPY_TO_VAULT);
        }
    }

    public void moveToOtherAreaActionClicked() {
        if (isInternetConnected) {
            router.navigateToTransferFilesActivity(getMovedFileInfo(), getFileName(),
                    TransferVaultFilesActivity.MOVE_TO_ANOTHER_GROUP_VAULT);
        }
    }

    public void copyToOtherAreaActionClicked() {
        if (isInternetConnected) {
            router.navigateToTransferFilesActivity(getMovedFileInfo(), getFileName(),
                    TransferVaultFilesActivity.COPY_TO_ANOTHER_GROUP_VAULT);
        }
    }

    @NonNull
    private ArrayList<MovedVaultFileInfo> getMovedFileInfo() {
        ArrayList<MovedVaultFileInfo> movedVaultFileInfos = new ArrayList<>();
        for (VaultFile selectedFile : selectedItems.values()) {
            movedVaultFileInfos.add(new MovedVaultFileInfo(selectedFile.getId(), vaultFolderId));
        }

        return movedVaultFileInfos;
    }

    @Nullable
    private String getFileName() {
        String fileName = null;
        if (selectedItems.size() == 1) {
            fileName = selectedItems.entrySet().iterator().next().getValue().getName();
        }

        return fileName;
    }

    /**
     * Expects a selection, normally the single entry set by fileMoreActionsClicked.
     */
    public void renameActionClicked() {
        if (isInternetConnected) {
            VaultFile file = selectedItems.entrySet().iterator().next().getValue();
            mView.showRenameDialog(file.getName());
        }
    }

    /**
     * The old name comes back from the dialog and is used only to word the success message.
     */
    public void renameFileConfirmed(@NonNull String fileNewName, @NonNull String fileOldName) {
        renameFile(fileNewName, fileOldName);
    }

    /**
     * Loading is shown on subscribe and hidden through doOnEvent on both success and error. On
     * success the selected object gets the new name and a recomputed mime type, and both are
     * copied onto the list entry that equals it before the row refreshes. The selection is then
     * cleared.
     */
    private void renameFile(@NonNull String fileName, @NonNull String fileOldName) {
        VaultFile vaultFile = selectedItems.entrySet().iterator().next().getValue();
        mCompositeDisposable.add(
                vaultVersionedInteractor.renameFile(vaultFile.getId(), fileName,
                        vaultFile.getLocalPath())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> mView.showLoading(true))
                        .doOnEvent((vaultFile1, throwable) -> mView.hideLoading(true))
                        .subscribe(file -> {
                            int index = files.indexOf(vaultFile);

                            vaultFile.setName(fileName);
                            // A rename can change the extension, so the mime type is resolved
                            // again from the new name.
                            adjustFileMimeType(vaultFile);

                            files.get(index).setName(fileName);
                            files.get(index).setMimeType(vaultFile.getMimeType());
                            mView.refreshFile(files.get(index));
                            mView.showSuccessfullyRenameMessage(composeSuccessfullyRenameMessage(fileName, fileOldName));

                            clearSelectedFiles();
                        }, throwable -> showErrorMessage(throwable))
        );
    }

    /**
     * Replaces the mime type only when the native mime strings differ; otherwise the old object is
     * kept.
     */
    private void adjustFileMimeType(@NonNull VaultFile vaultFile) {
        MimeType oldMimeType = vaultFile.getMimeType();
        MimeType newMimeType = MimeTypeResolver.getInstance().resolveMimeType(vaultFile.getName(), vaultFile.getType());
        if (!oldMimeType.getNativeMimeType().equals(newMimeType.getNativeMimeType())) {
            vaultFile.setMimeType(newMimeType);
        }
    }

    @NonNull
    private String composeSuccessfullyRenameMessage(@NonNull String fileName, @NonNull String fileOldName) {
        if (isNeedCheckExtension(fileName, fileOldName)) {
            if (fileName.substring(fileName.lastIndexOf(".") + 1)
                    .equals(fileOldName.substring(fileOldName.lastIndexOf(".") + 1))) {
                return "File renamed.";
            } else {
                return resourceManager.getLocalizedString(R.string.misc_vault_file_renamed_type);
            }
        } else {
            return "File renamed.";
        }
    }

    /**
     * True when at least one of the two names contains a dot.
     */
    private static boolean isNeedCheckExtension(@NonNull String fileName, @NonNull String fileOldName) {
        return fileName.contains(".") || fileOldName.contains(".")
                || fileName.contains(".") && fileOldName.contains(".");
    }

    /**
     * The flag is set only after the dialog opens, so the download event that follows is treated
     * as this save and not as a normal download.
     */
    public void saveActionClicked() {
        if (isInternetConnected) {
            if (mView.isPermissionGranted(RequestPermissionHelper.REQUEST_SAVE_FILE)) {
                VaultFile file = selectedItems.entrySet().iterator().next().getValue();
                mView.showSaveDialog(file.getId(), file.getName());
                isSavedFileLocallyFlow = true;
            } else {
                mView.requestPermission(RequestPermissionHelper.REQUEST_SAVE_FILE);
            }
        }
    }

    /**
     * Opens details for the selected file; fileInfoClosed handles the return.
     */
    public void openFileInfoActionClicked() {
        VaultFile file = selectedItems.entrySet().iterator().next().getValue();
        router.navigateFromVersionHistoryToEventDetails(file.getId(), file.getType());
    }

    /**
     * With only two versions the screen closes. Otherwise, when the selected file was the current
     * version, the second list entry becomes the tracked id, and the history is reloaded.
     */
    public void fileInfoClosed() {
        VaultFile file = selectedItems.entrySet().iterator().next().getValue();

        if (files.size() == 2) {
            mView.finishActivity();
        } else {
            if (file.getVersioned().isCurrentVersion()) {
                vaultFileId = files.get(1).getId();
            }

            reloadFiles();
        }
    }

    /**
     * Collects the local path of every selected file and asks the interactor to delete them. On
     * completion each file still in the list loses its local path and its row refreshes.
     */
    public void removeFromDeviceClicked() {
        ArrayList<VaultFile> selectedFiles = new ArrayList<>(selectedItems.values());
        ArrayList<String> filePaths = new ArrayList<>();
        for (VaultFile vaultFile : selectedFiles) {
            filePaths.add(vaultFile.getLocalPath());
        }

        // The snapshot taken above is what the completion uses, so later selection changes do not
        // alter which rows are updated.
        mCompositeDisposable.add(vaultVersionedInteractor.removeFileFromDevice(filePaths)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    for (VaultFile selectedFile : selectedFiles) {
                        int index = files.indexOf(selectedFile);
                        if (index != -1) {
                            files.get(index).setLocalPath(null);
                            mView.refreshFile(files.get(index));
                        }
                    }

                    clearSelectedFiles();
                }, throwable -> showErrorMessage(throwable))
        );
    }

    /**
     * Requires a connection, then the download permission. A missing permission is requested, and
     * permissionGranted calls back into this method.
     */
    public void downloadFile() {
        if (isInternetConnected) {
            if (mView.isPermissionGranted(RequestPermissionHelper.REQUEST_VAULT_DOWNLOAD_FILE)) {
                downloadFileInternal();
            } else {
                mView.requestPermission(RequestPermissionHelper.REQUEST_VAULT_DOWNLOAD_FILE);
            }
        }
    }

    /**
     * Builds a content URI string from the file id and starts the download. An error is shown and
     * then replaced by a Completable that never completes, so it does not reach subscribe, which
     * has no error handler. The start message appears at once; the finished state arrives later
     * through FileToOpenDownloadedEvent.
     */
    private void downloadFileInternal() {
        VaultFile vaultFile = selectedItems.entrySet().iterator().next().getValue();
        String vaultUri = String.valueOf(AoContract.FileAccessLogContract.buildVaultFileUri(vaultFile.getId()));

        mCompositeDisposable.add(vaultVersionedInteractor.downloadFile(true,
                vaultUri, vaultFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    showErrorMessage(throwable);
                    return Completable.never();
                })
                .subscribe()
        );

        mView.showStartDownloadMessage();
    }

    /**
     * Handles two event shapes. With file info, the row is found by id and gets that info's local
     * path; without it, the event's localPath goes to the first selected file. In both cases a
     * pending save only clears the flag. A no-info event with no selection changes nothing,
     * including the flag.
     */
    @Subscribe
    public void onFileToOpenDownloaded(@NonNull FileToOpenDownloadedEvent event) {
        FileInfo fileInfo = event.file;
        String localPath = event.localPath;

        if (fileInfo != null) {
            if (!isSavedFileLocallyFlow) {
                VaultFile vaultFile = null;
                int index;

                for (VaultFile file : files) {
                    if (file.getId().equals(fileInfo.id)) {
                        vaultFile = file;
                        break;
                    }
                }

                if (vaultFile == null) {
                    return;
                }

                index = files.indexOf(vaultFile);
                files.get(index).setLocalPath(fileInfo.localPath);

                mView.showFileDownloadFinished();
                mView.refreshFile(files.get(index));
            } else {
                isSavedFileLocallyFlow = false;
            }
        } else {
            if (selectedItems.size() > 0) {
                int index;
                VaultFile vaultFile = selectedItems.entrySet().iterator().next().getValue();
                if (isSavedFileLocallyFlow) {
                    isSavedFileLocallyFlow = false;
                } else {
                    index = files.indexOf(vaultFile);
                    files.get(index).setLocalPath(localPath);

                    mView.showFileDownloadFinished();
                    mView.refreshFile(files.get(index));
                }
            }
        }
    }

    /**
     * Chooses the confirmation dialog. If any selected file is the current version, several
     * selected get the full-history warning and one gets the versioned dialog, which is answered
     * through deleteVaultVersionedFileConfirm. With no current version selected, the generic
     * dialog is answered through removeFilesConfirmed. The single-file branch expects at least one
     * selection.
     */
    public void deleteFileClicked() {
        if (!isInternetConnected) {
            return;
        }

        boolean currentVersionSelected = false;

        if (selectedItems.size() > 1) {
            Iterator iterator = selectedItems.values().iterator();
            while (!currentVersionSelected && iterator.hasNext()) {
                VaultFile vaultFile = (VaultFile) iterator.next();
                if (vaultFile.getVersioned().isCurrentVersion()) {
                    currentVersionSelected = true;
                }
            }
        } else {
            VaultFile file = selectedItems.entrySet().iterator().next().getValue();
            currentVersionSelected = file.getVersioned().isCurrentVersion();
        }

        if (currentVersionSelected) {
            if (selectedItems.size() > 1) {
                mView.showRemoveDialog(resourceManager.
                        getLocalizedString(R.string.n_vault_history_action_will_delete_full_history));
            } else {
                mView.showDeleteVersionedFileDialog();
            }
        } else {
            mView.showRemoveDialog("Delete selected file(s)?");
        }
    }

    /**
     * Deleting the whole history goes straight back. Otherwise the version leaves the list, and
     * one or none left navigates back. If it was the current version, the head becomes the tracked
     * id and the list reloads. Example: deleting the current one of three leaves two, and
     * reloading from the new head refreshes which version is current.
     */
    private void deleteFile(@NonNull VaultFile vaultFile, boolean removeHistory) {
        mCompositeDisposable.add(vaultVersionedInteractor.deleteVersionedFile(vaultFile,
                removeHistory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mView.showLoading(true))
                .doOnEvent((deletedFiles, throwable) -> mView.hideLoading(true))
                .subscribe(deletedFiles -> {
                    if (removeHistory) {
                        router.navigateBack();
                    } else {
                        files.remove(vaultFile);

                        if (files.size() <= 1) {
                            router.navigateBack();
                        }

                        if (vaultFile.getVersioned().isCurrentVersion()) {
                            vaultFileId = files.get(0).getId();
                            reloadFiles();
                        } else {
                            mView.updateFiles(files);
                        }

                        clearSelectedFiles();
                    }
                }, error -> showErrorMessage(error))
        );
    }

    /**
     * Same flow for a batch. The list drops every deleted file, and a reload happens only when the
     * batch held the current version and something remains. Example: deleting two of four, one of
     * them current, leaves two, and the history is reloaded from the first remaining version.
     */
    private void deleteFiles(@NonNull List<VaultFile> filesToDelete, boolean removeHistory) {
        mCompositeDisposable.add(vaultVersionedInteractor.deleteVersionedFiles(filesToDelete,
                removeHistory)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> mView.showLoading(true))
                .doOnEvent((deletedFiles, throwable) -> mView.hideLoading(true))
                .subscribe(deletedFiles -> {
                    if (removeHistory) {
                        router.navigateBack();
                    } else {
                        files.removeAll(filesToDelete);

                        if (files.size() <= 1) {
                            router.navigateBack();
                        }

                        boolean currentVersionSelected = false;
                        Iterator deletedFilesIterator = filesToDelete.iterator();
                        while (!currentVersionSelected && deletedFilesIterator.hasNext()) {
                            VaultFile vaultFile = (VaultFile) deletedFilesIterator.next();
                            if (vaultFile.getVersioned().isCurrentVersion()) {
                                currentVersionSelected = true;
                            }
                        }

                        if (currentVersionSelected && !files.isEmpty()) {
                            vaultFileId = files.get(0).getId();
                            reloadFiles();
                        } else {
                            mView.updateFiles(files);
                        }

                        clearSelectedFiles();
                    }
                }, error -> showErrorMessage(error))
        );
    }

    /**
     * Carries the versioned dialog's answer: true deletes the whole history, false only the
     * selected versions.
     */
    public void deleteVaultVersionedFileConfirm(boolean isDeleteAllHistory) {
        if (selectedItems.size() > 1) {
            deleteFiles(new ArrayList<>(selectedItems.values()), isDeleteAllHistory);
        } else {
            VaultFile vaultFile = selectedItems.entrySet().iterator().next().getValue();
            deleteFile(vaultFile, isDeleteAllHistory);
        }
    }

    /**
     * The generic remove dialog never deletes history.
     */
    public void removeFilesConfirmed() {
        if (selectedItems.size() > 1) {
            deleteFiles(new ArrayList<>(selectedItems.values()), false);
        } else {
            VaultFile vaultFile = selectedItems.entrySet().iterator().next().getValue();
            deleteFile(vaultFile, false);
        }
    }

    /**
     * Opens the file chooser directly, or asks for the upload permission and lets
     * permissionGranted open it.
     */
    public void uploadNewVersionClicked() {
        if (mView.isPermissionGranted(RequestPermissionHelper.REQUEST_UPLOAD_FILE)) {
            mView.showFileChooserForResult();
        } else {
            mView.requestPermission(RequestPermissionHelper.REQUEST_UPLOAD_FILE);
        }
    }

    /**
     * Only one file may be uploaded as a new version; more shows an error. The path is kept, then
     * checked against the head version's name. A different extension shows an error, and the same
     * name goes straight to the create screen with the picked file's name. Any other result asks
     * the user which name to use.
     */
    public void uploadSelectedFiles(@NonNull List<String> selectedFiles) {
        if (selectedFiles.size() > 1) {
            mView.showErrorMessage(resourceManager.getLocalizedString(R.string.n_upload_new_version_error_message));
        } else {
            uploadFilePath = selectedFiles.get(0);

            mCompositeDisposable.add(vaultVersionedInteractor
                    .isUploadFileSupportVersioned(files.get(0).getName(), uploadFilePath)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(versionedActionPair -> {
                        // Only the first value of the returned pair decides the outcome.
                        VaultVersionAction versionAction = versionedActionPair.first;

                        if (versionAction == VaultVersionAction.DIFFERENT_EXTENSION) {
                            mView.showErrorMessage(resourceManager.getLocalizedString(R.string.n_incorrect_file_extension));
                        } else if (versionAction == VaultVersionAction.SAME_NAME) {
                            router.navigateFromVersionHistoryToVersionedCreated(
                                    composeVaultVersionedCreateArguments(false, uploadFilePath)
                            );
                        } else {
                            mView.showNonMatchingFilenameDialog();
                        }
                    }, throwable -> showErrorMessage(throwable)));
        }
    }

    /**
     * Builds the create arguments from the head version's id and the picked path. A folder id of
     * "-1" becomes null. The name is the head version's name when useInitialName is true,
     * otherwise the name IOUtils takes from the path.
     */
    @NonNull
    private VaultVersionedCreateArguments composeVaultVersionedCreateArguments(boolean useInitialName,
                                                                               @NonNull String filePath) {
        return new VaultVersionedCreateArguments(files.get(0).getId(),
                filePath,
                vaultFolderId.equals("-1") ? null : vaultFolderId,
                useInitialName ? files.get(0).getName() : IOUtils.getFileNameFromPath(filePath));
    }

    /**
     * Lets an outside caller switch the tracked file and refresh the history.
     */
    public void updateFiles(@NonNull String currentFileId) {
        vaultFileId = currentFileId;
        reloadFiles();
    }

    /**
     * Reuses the path stored by uploadSelectedFiles, so it must follow that call.
     */
    public void nonMatchingDialogResultSelected(boolean useInitialName) {
        router.navigateFromVersionHistoryToVersionedCreated(
                composeVaultVersionedCreateArguments(useInitialName, uploadFilePath)
        );
    }

    /**
     * With several selected, the current and previous-version actions are off. The local-copy flag
     * is true only if every selected file has a local path, and the loop stops at the first one
     * without. With one selected, the flags come from that version. With none, no dialog is shown.
     */
    public void bottomBarMoreActionsClicked() {
        if (selectedItems.size() > 1) {
            boolean allSelectedItemsHavePathLocally = true;
            ArrayList<VaultFile> filePaths = new ArrayList<>(selectedItems.values());

            for (int i = 0; allSelectedItemsHavePathLocally && i < selectedItems.size(); i++) {
                if (filePaths.get(i).getLocalPath() == null) {
                    allSelectedItemsHavePathLocally = false;
                }
            }

            mView.showBottomBarActionsDialog(false, false, allSelectedItemsHavePathLocally);
        } else if (selectedItems.size() == 1) {
            VaultFile vaultFile = selectedItems.entrySet().iterator().next().getValue();
            mView.showBottomBarActionsDialog(vaultFile.getVersioned().isCurrentVersion(),
                    vaultFile.getVersioned().isPreviousVersion(),
                    vaultFile.getLocalPath() != null);
        }
    }

    public void clearSelectedFilesActionClicked() {
        clearSelectedFiles();
    }

    /**
     * Clears the selection in every case, but the mode switch and end animation happen only if
     * active mode was on.
     */
    private void clearSelectedFiles() {
        clearSelection();
        if (isActiveMode) {
            isActiveMode = false;
            mView.setActiveMode(false);
            mView.showEndItemAnimation();
        }
    }

    /**
     * The selected flag lives on the VaultFile objects the list shows, so it is reset before the
     * map drops its references.
     */
    private void clearSelection() {
        for (VaultFile file : selectedItems.values()) {
            file.setSelected(false);
        }

        selectedItems.clear();
    }

    /**
     * Deleting the whole file leaves the screen; any other delete type removes just that version
     * by id.
     */
    @Subscribe
    public void onVaultFileDeletedEvent(VaultFileDeletedEvent event) {
        if (event.getVaultDeleteType() == VaultDeleteType.DELETE_FILE) {
            router.navigateBack();
        } else {
            removeDeletedFile(event.getFileId());
        }
    }

    /**
     * Unknown ids are ignored. After removal, one or none left navigates back. A removed current
     * version makes the head the tracked id, clears the selection and reloads. Otherwise the view
     * is updated, and if the file was selected it leaves the map and the bar count is refreshed.
     */
    private void removeDeletedFile(@NonNull String fileId) {
        Iterator<VaultFile> iterator = files.iterator();
        VaultFile vaultFile = null;

        while (vaultFile == null && iterator.hasNext()) {
            VaultFile currentFile = iterator.next();

            if (currentFile.getId().equals(fileId)) {
                vaultFile = currentFile;
            }
        }

        if (vaultFile == null) {
            return;
        }

        files.remove(vaultFile);

        if (files.size() <= 1) {
            router.navigateBack();
        }

        if (vaultFile.getVersioned().isCurrentVersion()) {
            vaultFileId = files.get(0).getId();
            clearSelectedFiles();
            reloadFiles();
        } else {
            mView.updateFiles(files);
            if (selectedItems.get(vaultFile.getId()) != null) {
                selectedItems.remove(vaultFile.getId());
                mView.changeSelectedFilesBarInfo(selectedItems.size());
            }
        }
    }

    /**
     * On any vault update, the interactor is asked which version is now current for the tracked
     * id, and that id becomes the tracked id before the reload. This keeps the history anchored to
     * the current version after a new upload.
     */
    @Subscribe
    public void onVaultUpdatedEvent(VaultUpdateEvent event) {
        mCompositeDisposable.add(vaultVersionedInteractor.getCurrentVersionFileId(vaultFileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(currentVersionFileId -> {
                    vaultFileId = currentVersionFileId;
                    reloadFiles();
                }, error -> showErrorMessage(error)));
    }
}
