/*
 * Drives an item-details screen that shows either one vault file or a message's attachments. The
 * shown files live in the shared `files` list, which callbacks for preview downloads, bus events
 * and e-sign changes update in place. Interactor work runs on the io scheduler, results come back
 * on the Android main thread, and each subscription is added to mCompositeDisposable. Setter-style
 * methods store ids and flags that later actions read, so they must run before those actions.
 * Dialog flows take two calls: a click stores pending state and a later confirm or permission
 * callback uses it.
 */
package com.fenvonia.ao.clean_architecture.presentation.item_details;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.item_details.ItemDetailsInteractor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewFileActionType;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewData;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewItem;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileVersioned;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create.VaultVersionedCreateArguments;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.utils.VaultVersionAction;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.FileToOpenDownloadedEvent;
import com.fenvonia.ao.eventbus.msgevents.MessageESignEvent;
import com.fenvonia.ao.eventbus.msgevents.MessageESignRecipientListUpdateEvent;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.SendMessageHelper;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ItemDetailsPresenter extends BasePresenter<ItemDetailsView> {
    private final ItemDetailsInteractor interactor;
    private final Router router;
    /**
     * Subscribed once in the constructor and kept for the presenter's lifetime through
     * mCompositeDisposable.
     */
    private final Observable<PreviewFileAction> observablePreviewFileAction;
    private final ResourceManager resourceManager;
    /**
     * Both opening flags are only forwarded to the router when the preview opens.
     */
    private boolean isOpenFromVault;
    private boolean isOpenFromVersionHistory;
    /**
     * Built by composePreviewData and kept so that permissionGranted can still navigate after a
     * permission request.
     */
    private PreviewData previewData;
    /**
     * The vault file being shown; only the first adjustFileInfo result sets it, and it stays null
     * until then, while the versioning methods read it.
     */
    private FileInfo fileInfo;
    /**
     * Set by fileVersionedSet; attached to every preview item and read by the delete flow.
     */
    private VaultFileVersioned vaultFileVersioned;
    /**
     * Pending delete target created in deleteClicked and used by the confirm methods.
     */
    private VaultFile deletedVaultFile;
    /**
     * Local path returned by the versioning check; nonMatchingDialogResultSelected reuses it after
     * the mismatch dialog.
     */
    private String uploadedFileLocalPath;
    /**
     * The reply subject, body and type are kept between replyClicked and replyEmailConfirm.
     */
    private String replySubject;
    private String replyMessageBody;
    private String msgType;
    /**
     * Conversation and relationship ids used for converse downloads, e-sign status changes and
     * filtering bus events.
     */
    private String converseId;
    private String relId;
    /**
     * File that must be downloaded before an e-sign decision; read by downloadESignedFileClicked
     * and by the REQUEST_DOWNLOAD_FILE permission callback.
     */
    private FileInfo downloadedFileInfo;
    /**
     * Replaced as a whole by setAttachments and adjustFileInfo through clear and add, so the same
     * list object persists while download and e-sign callbacks change its entries.
     */
    private ArrayList<FileInfo> files;
    private boolean isMsgRoleReceiver;
    /**
     * Set by acceptESignClicked or rejectESignClicked with the ESignStatus name A or R, and
     * consumed by eSignConfirmClicked.
     */
    private Pair<String, String> newESingStatus; // id of file &  new state of file as String
    /**
     * Guard that keeps a second e-sign dialog from opening while one is pending.
     */
    private boolean isESignDialogDisplayed;
    /**
     * Stays null until checkESignEmailExisted receives a non-empty id.
     */
    private String msgDbId;

    public ItemDetailsPresenter(final ItemDetailsInteractor interactor,
                                final Observable<PreviewFileAction> observablePreviewFileAction,
                                final Router router,
                                final ResourceManager resourceManager) {
        this.interactor = interactor;
        this.router = router;
        this.observablePreviewFileAction = observablePreviewFileAction;
        this.resourceManager = resourceManager;
        this.files = new ArrayList<>();
        this.isMsgRoleReceiver = false;
        // Only DOWNLOAD actions are handled; any other action type is ignored.
        mCompositeDisposable.add(
                this.observablePreviewFileAction
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((action) -> {
                            if (action.getActionType() == PreviewFileActionType.DOWNLOAD) {
                                // Matches by id and stops at the first hit, marking the file
                                // downloaded with "Y"; the view is refreshed even when no id
                                // matched.
                                for (FileInfo fileInfo : files) {
                                    if (fileInfo.id.equals(action.getId())) {
                                        fileInfo.localPath = action.getLocalPath();
                                        fileInfo.hasDownloadedFlag = "Y";
                                        break;
                                    }
                                }
                                mView.updateOfflineFileState(action, files);
                            }
                        })
        );
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Registering here and unregistering on detach means the @Subscribe handlers below only
        // receive events while a view is attached.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        BusProvider.getInstance().unregister(this);
    }

    public void openFromVaultSet(boolean isOpenFromVault) {
        this.isOpenFromVault = isOpenFromVault;
    }

    public void openFromVersionHistorySet(boolean value) {
        this.isOpenFromVersionHistory = value;
    }

    /**
     * Merges offline info into the list through getLocalInfo before opening the preview; on error
     * it falls back to the unsynced list, so the preview still opens.
     */
    public void itemClicked(@NonNull final FileInfo selectedFileInfo,
                            @NonNull final ArrayList<FileInfo> fileInfoList,
                            @NonNull final String previewSource,
                            @NonNull final String previewSourceType) {
        mCompositeDisposable.add(
                // Sync files with Offline
                interactor.getLocalInfo(fileInfoList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((filesSynced) -> {
                                    openPreview(
                                            selectedFileInfo,
                                            new ArrayList<>(filesSynced),
                                            previewSource,
                                            previewSourceType
                                    );
                                }, (error) ->
                                        openPreview(selectedFileInfo, fileInfoList, previewSource, previewSourceType)
                        )
        );
    }

    /**
     * The data is composed before the permission check, so the stored previewData is ready for
     * permissionGranted(REQUEST_PREVIEW) if a request is needed.
     */
    private void openPreview(@NonNull final FileInfo selectedFileInfo, @NonNull final ArrayList<FileInfo> fileInfoList,
                             @NonNull final String previewSource,
                             @NonNull final String previewSourceType) {
        composePreviewData(selectedFileInfo, fileInfoList, previewSource, previewSourceType);
        if (mView.isPermissionGranted(RequestPermissionHelper.REQUEST_PREVIEW)) {
            router.navigateFromItemDetailsToPreviewView(previewData, isOpenFromVault, isOpenFromVersionHistory);
        } else {
            mView.requestPermission(RequestPermissionHelper.REQUEST_PREVIEW);
        }
    }

    private void composePreviewData(@NonNull final FileInfo selectedFileInfo,
                                    @NonNull final ArrayList<FileInfo> fileInfoList,
                                    @NonNull final String previewSource,
                                    @NonNull final String previewSourceType) {
        final ArrayList<PreviewItem> previewItemList = new ArrayList<>();
        // indexOf compares with equals, so the selected file at position 2 gives "2", and a file
        // not found in the list gives "-1".
        final String selectedItemIndex = String.valueOf(fileInfoList.indexOf(selectedFileInfo));

        for (final FileInfo fileInfo : fileInfoList) {
            // The relationship id here comes from PrefsUtils, not from the relId field.
            final PreviewItem previewItem = new PreviewItem(
                    PrefsUtils.getPickedRelationshipId(),
                    fileInfo.id,
                    fileInfo.name,
                    fileInfo.previewPath,
                    previewSource,
                    previewSourceType,
                    fileInfo.localPath,
                    previewSource,
                    fileInfo.largePreviewPath
            );
            if (fileInfo.getRecordFileStatus() != null) {
                previewItem.setRecordFileStatus(fileInfo.getRecordFileStatus());
            }
            if (vaultFileVersioned != null) {
                previewItem.setVaultFileVersioned(vaultFileVersioned);
            }
            // The check reads each loop item, so the receiver flag is set per file.
            if (isMsgRoleReceiver && fileInfo.reqESignFlag.equals("Y")
                    && fileInfo.hasDownloadedFlag.equals("N")) {
                // A file with reqESignFlag "Y" and hasDownloadedFlag "N" is marked as a receiver
                // file; any other combination leaves the item's default.
                previewItem.setESignReceiverFile(true);
            }
            previewItemList.add(previewItem);
        }
        // The selected index travels as a string next to the items.
        previewData = new PreviewData(previewItemList, selectedItemIndex);
    }

    /**
     * Resumes the action that asked for permission, using the stored previewData or
     * downloadedFileInfo; other request codes do nothing.
     */
    public void permissionGranted(int reqCode) {
        switch (reqCode) {
            case RequestPermissionHelper.REQUEST_PREVIEW:
                router.navigateFromItemDetailsToPreviewView(previewData, isOpenFromVault, isOpenFromVersionHistory);
                break;
            case RequestPermissionHelper.REQUEST_DOWNLOAD_FILE:
                downloadConverseFile(downloadedFileInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one FileInfo per attachment id from parallel lists indexed by position. The local
     * paths are looked up first, and the result replaces files and is pushed to the view.
     */
    public void setAttachments(@NonNull final String localDomain,
                               @Nullable final String relId,
                               @Nullable final String msgId,
                               @NonNull final List<String> attachmentIds,
                               @NonNull final List<String> attachmentNames,
                               @NonNull final List<String> destVaultFileIds,
                               @NonNull final List<String> attachmentReqESignFlags,
                               @NonNull final List<String> attachmentESignStatusInds,
                               @NonNull final List<String> attachmentHasDownloadedFlags) {
        // Sync with local cache
        mCompositeDisposable.add(
                interactor.getFilesLocalPath(attachmentIds, destVaultFileIds)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(localFilePaths -> {
                            boolean pendingESign = false;
                            final List<FileInfo> fileInfos = new ArrayList<>();
                            // The loop length follows attachmentIds only; with 3 ids and 2 names,
                            // the third file gets the name "" and its missing flags default to
                            // "N".
                            for (int i = 0; i < attachmentIds.size(); ++i) {
                                final FileInfo fileInfo = new FileInfo();
                                fileInfo.id = String.valueOf(attachmentIds.get(i));
                                fileInfo.destVaultFileId = (i < destVaultFileIds.size()) ? String.valueOf(destVaultFileIds.get(i)) : "";
                                fileInfo.name = (i < attachmentNames.size()) ? attachmentNames.get(i) : "";
                                fileInfo.previewPath = IOUtils.getConverseFilePreview(localDomain, relId, msgId, fileInfo.id, "Y");
                                // The attachment id's cached path wins over the destination vault
                                // file's; if neither is cached, localPath keeps the FileInfo
                                // default.
                                if (localFilePaths.containsKey(fileInfo.id)) {
                                    fileInfo.localPath = localFilePaths.get(fileInfo.id);
                                } else if (localFilePaths.containsKey(fileInfo.destVaultFileId)) {
                                    fileInfo.localPath = localFilePaths.get(fileInfo.destVaultFileId);
                                }
                                fileInfo.reqESignFlag = (i < attachmentReqESignFlags.size()) ? attachmentReqESignFlags.get(i) : "N";
                                fileInfo.eSignStatusInd = (i < attachmentESignStatusInds.size()) ? attachmentESignStatusInds.get(i) : "N";
                                fileInfo.hasDownloadedFlag = (i < attachmentHasDownloadedFlags.size()) ? attachmentHasDownloadedFlags.get(i) : "N";
                                fileInfos.add(fileInfo);
                                // Each status indicator must be a constant name of ESignStatus,
                                // since valueOf throws otherwise; after the first P, the later
                                // files skip the check.
                                if (!pendingESign) {
                                    pendingESign = ESignStatus.valueOf(fileInfo.eSignStatusInd) == ESignStatus.P;
                                }
                            }
                            // Contents are replaced in place, so code iterating files sees the new
                            // attachments.
                            files.clear();
                            files.addAll(fileInfos);
                            mView.addAttachedFiles(fileInfos, pendingESign);
                        })
        );
    }

    public void fileVersionedSet(VaultFileVersioned vaultFileVersioned) {
        this.vaultFileVersioned = vaultFileVersioned;
    }

    /**
     * Looks up the cached local path, where the pair's second element is the path. The list is
     * then reduced to this single item.
     */
    public void adjustFileInfo(@NonNull FileInfo item) {
        mCompositeDisposable.add(
                // Sync with local cache
                interactor.getFileLocalPath(item.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((fileLocalPathPair) -> {
                            item.localPath = fileLocalPathPair.second;
                            // Only the first call sets fileInfo; later calls update files and the
                            // view but keep the earlier fileInfo.
                            if (fileInfo == null) {
                                fileInfo = item;
                            }
                            files.clear();
                            files.add(item);
                            mView.addFile(item);
                        })
        );
    }

    public void uploadNewVersionClicked() {
        mView.chooseFileToUpload();
    }

    /**
     * Only a single selection is accepted. It is checked against the current fileInfo's name, so
     * fileInfo must already be set by adjustFileInfo.
     */
    public void uploadNewVersionFileSelected(@NonNull final List<FileInfo> selectedFiles) {
        if (selectedFiles.size() > 1) {
            mView.showErrorMessage(resourceManager.getLocalizedString(R.string.n_upload_new_version_error_message));
        } else {
            mCompositeDisposable.add(
                    interactor.isUploadFileSupportVersioned(fileInfo.name, selectedFiles.get(0).localPath)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((actionLocalPathPair) -> {
                                        final VaultVersionAction action = actionLocalPathPair.first;
                                        // Stored before branching, because the mismatch dialog's
                                        // answer later rebuilds the arguments from this path.
                                        uploadedFileLocalPath = actionLocalPathPair.second;
                                        if (action == VaultVersionAction.DIFFERENT_EXTENSION) {
                                            // Display error message for incorrect file extension
                                            mView.showErrorMessage(
                                                    resourceManager.getLocalizedString(R.string.n_incorrect_file_extension));
                                        } else if (action == VaultVersionAction.SAME_NAME) {
                                            // Navigate to Versioned Create view
                                            router.navigateFromFileInfoToVersionedCreated(
                                                    composeVaultVersionedCreateArguments(false, uploadedFileLocalPath));
                                        } else {
                                            // Display mismatch dialog
                                            mView.showNonMatchingFilenameDialog();
                                        }
                                    }, (exception) -> showErrorMessage(exception)
                            )
            );
        }
    }

    @NonNull
    private VaultVersionedCreateArguments composeVaultVersionedCreateArguments(final boolean isFileInfoName, @NonNull final String localPath) {
        // A parent folder id of "-1" is sent as a null folder id; any other value passes through
        // unchanged.
        final String vaultFolderId = fileInfo.parentFolderId.equals("-1") ? null : fileInfo.parentFolderId;
        // The name is either the vault file's existing name or the uploaded file's name taken from
        // its path.
        return new VaultVersionedCreateArguments(
                fileInfo.id,
                localPath,
                vaultFolderId,
                isFileInfoName ? fileInfo.name : IOUtils.getFileNameFromPath(localPath));
    }

    /**
     * true keeps the existing vault file name, while false uses the selected file's name.
     */
    public void nonMatchingDialogResultSelected(final boolean isFileInfoName) {
        router.navigateFromFileInfoToVersionedCreated(
                composeVaultVersionedCreateArguments(isFileInfoName, uploadedFileLocalPath));
    }

    public void versionedFileUploaded(@NonNull final String vaultFileName) {
        // Refreshes the view by the current file's id; the vaultFileName argument is not read.
        mView.updateFileInfo(fileInfo.id);
    }

    /**
     * Snapshots the clicked file into deletedVaultFile for the later confirm. A current versioned
     * file gets the versioned dialog; a non-current version or an unversioned file gets the plain
     * dialog.
     */
    public void deleteClicked(@NonNull final FileInfo fileInfo) {
        deletedVaultFile = new VaultFile(
                fileInfo.id,
                fileInfo.type,
                MimeTypeResolver.getInstance().resolveMimeType(fileInfo.name, "F"),
                fileInfo.sizeMB,
                vaultFileVersioned
        );
        deletedVaultFile.setLocalPath(fileInfo.localPath);
        deletedVaultFile.setName(fileInfo.name);
        if (vaultFileVersioned.isVersioned()) {
            if (vaultFileVersioned.isCurrentVersion()) {
                // Dialog for versioned file
                mView.showDeleteVersionedFileDialog();
            } else {
                // Dialog for a non-current version
                mView.showDeleteDialog();
            }
        } else {
            // Dialog for NOT versioned file
            mView.showDeleteDialog();
        }
    }

    /**
     * Confirm from the plain dialog; for a non-current version, only that version is deleted
     * (false).
     */
    public void deleteVaultFileConfirm() {
        if (vaultFileVersioned.isVersioned()) {
            deleteVaultVersionedFile(deletedVaultFile, false);
        } else {
            deleteVaultFile(deletedVaultFile);
        }
    }

    /**
     * On success it shows the deleted message and leaves the screen; on error it shows the error
     * and stays.
     */
    private void deleteVaultVersionedFile(@NonNull final VaultFile vaultFile, boolean needDeleteAllVersions) {
        mCompositeDisposable.add(
                interactor.deleteVersionedFile(vaultFile, needDeleteAllVersions)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((idsList) -> {
                            mView.showSucceededMessage(resourceManager.getLocalizedString(R.string.n_and_vault_successdeleted_msg));
                            router.navigateBack();
                        }, (throwable) -> showErrorMessage(throwable))
        );
    }

    /**
     * Same success and error handling as the versioned delete, but it calls the plain file delete.
     */
    private void deleteVaultFile(@NonNull final VaultFile vaultFile) {
        mCompositeDisposable.add(
                interactor.deleteFile(vaultFile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((idsList) -> {
                            mView.showSucceededMessage(resourceManager.getLocalizedString(R.string.n_and_vault_successdeleted_msg));
                            router.navigateBack();
                        }, (throwable) -> showErrorMessage(throwable))
        );
    }

    /**
     * Confirm from the versioned dialog; true asks the interactor to delete all versions.
     */
    public void deleteVaultVersionedFileConfirm(boolean needDeleteAllVersions) {
        deleteVaultVersionedFile(deletedVaultFile, needDeleteAllVersions);
    }

    /**
     * Also re-run by onMessageESignRecipientListUpdateEvent with the current file ids.
     */
    public void loadESignResponseInfoList(@NonNull List<String> fileIds) {
        // Retrieve recipient info list of e-sign operation
        mCompositeDisposable.add(
                interactor.getESignRecipients(fileIds)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((eSignRecipients) -> mView.setESignResponseVisible(eSignRecipients),
                                (throwable) -> showErrorMessage(throwable))
        );
    }

    public void checkESignEmailExisted(@NonNull final String msgId) {
        mCompositeDisposable.add(
                interactor.getESignEmailId(msgId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((msgDbId) -> {
                            // An empty id means no linked e-sign email, so the open action stays
                            // hidden.
                            if (!msgDbId.isEmpty()) {
                                this.msgDbId = msgDbId;
                                mView.setOpenESignEmailVisible();
                            }
                        }, (throwable) -> showErrorMessage(throwable))
        );
    }

    public void openESingEmailClicked() {
        // Uses the id stored by checkESignEmailExisted, which is null if that check never found
        // one.
        router.navigateFromItemDetailsToMessageItemDetails(msgDbId);
    }

    public void converseIdInitialized(@NonNull String converseId) {
        this.converseId = converseId;
    }

    public void relIdInitialized(@NonNull String relId) {
        this.relId = relId;
    }

    public void downloadESignedFileClicked() {
        // Downloads the file stored by the last accept or reject click that found it not
        // downloaded.
        downloadConverseFile(downloadedFileInfo);
    }

    /**
     * Without permission it requests it, and permissionGranted retries with downloadedFileInfo.
     * Both completion and failure reset isESignDialogDisplayed; the files entries get their path
     * in onFileToOpenDownloaded.
     */
    private void downloadConverseFile(@NonNull final FileInfo fileInfo) {
        if (mView.isPermissionGranted(RequestPermissionHelper.REQUEST_DOWNLOAD_FILE)) {
            // Display start downloading message
            mView.showStartDownloadMessage();
            // Start to download converse file
            mCompositeDisposable.add(
                    interactor.downloadConverseFile(
                            true,
                            relId,
                            "E",
                            converseId,
                            fileInfo.name,
                            fileInfo.id,
                            isMsgRoleReceiver)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> {
                                        isESignDialogDisplayed = false;
                                    },
                                    (throwable) -> {
                                        isESignDialogDisplayed = false;
                                        showErrorMessage(throwable);
                                    })
            );
        } else {
            mView.requestPermission(RequestPermissionHelper.REQUEST_DOWNLOAD_FILE);
        }
    }

    /**
     * A null localPath is reported as a failure. Otherwise the matching entry gets the path and
     * "Y" and its row is redrawn; an event for an unknown id still shows the finished message.
     */
    @Subscribe
    public void onFileToOpenDownloaded(@NonNull FileToOpenDownloadedEvent event) {
        final FileInfo fileInfo = event.file;
        // Validate fileInfo
        if (fileInfo.localPath == null) {
            mView.showFileDownloadFailed();
            return;
        }

        //Update local path if such fi is present
        mView.showFileDownloadFinished();
        for (final FileInfo inn : files) {
            if (inn.id.equals(fileInfo.id)) {
                inn.localPath = fileInfo.localPath;
                inn.hasDownloadedFlag = "Y";
                mView.updateFile(inn);
                break;
            }
        }
    }

    /**
     * Each pair holds a conversation id and a file id. The break leaves the while loop, so at most
     * one refresh happens per event.
     */
    @Subscribe
    public void onMessageESignEvent(@NonNull MessageESignEvent messageESignEvent) {
        Iterator<Pair<String, String>> iterator = messageESignEvent.getESingUpdates().iterator();
        while (iterator.hasNext()) {
            Pair<String, String> msgFileIdPair = iterator.next();
            if (msgFileIdPair.first.equals(converseId)) {
                // The id list is rebuilt for each pair whose conversation id matches.
                final List<String> fileIds = FileInfo.obtainIds(files);
                final String fileIdUpdated = msgFileIdPair.second;
                if (fileIds.contains(fileIdUpdated)) {
                    // Update item details
                    mView.updateItemDetails();
                    break;
                }
            }
        }
    }

    /**
     * The subject and body are always prepared; reply-to-all defers to a dialog answered by
     * replyEmailConfirm, while a single reply navigates at once with the full body.
     */
    public void replyClicked(boolean isReplyToAll, @NonNull final String subject,
                             @NonNull final String from, @NonNull final String personalName,
                             @NonNull final String formattedReceivedDate, @NonNull final String msgType,
                             long receivedDateMillis) {
        this.msgType = msgType;
        replySubject = SendMessageHelper.prepareReplySubject(subject);
        replyMessageBody = SendMessageHelper.prepareReplyBody(resourceManager, personalName, formattedReceivedDate,
                receivedDateMillis, subject, from);
        if (isReplyToAll) {
            mView.showReplyOptionsDialog();
        } else {
            router.navigateToSendMessage(replySubject, replyMessageBody, this.msgType, true);
        }
    }


    public void replyEmailConfirm(boolean isIncludeOriginalMessage) {
        // Leaving out the original message sends an empty body with the same subject and type.
        router.navigateToSendMessage(replySubject, isIncludeOriginalMessage ? replyMessageBody : "",
                msgType, true);
    }

    public void acceptESignClicked(@NonNull final FileInfo fileInfo) {
        // Guard against stacking e-sign dialogs. It is cleared by eSignConfirmClicked,
        // eSignCanceled, downloadRejected, or the end of a download.
        if (!isESignDialogDisplayed) {
            isESignDialogDisplayed = true;
            // A flag of "N" routes to the download dialog first; any other value, such as "Y",
            // goes straight to confirming status A.
            if (fileInfo.hasDownloadedFlag.equals("N")) {
                downloadedFileInfo = fileInfo;
                mView.showESignRequestDownloadDialog();
            } else {
                newESingStatus = new Pair<>(fileInfo.id, ESignStatus.A.name());
                mView.showESignConfirmDialog(resourceManager.getLocalizedString(R.string.msg_e_sign_confirmation_accept));
            }
        }
    }

    /**
     * Mirrors acceptESignClicked, but stores status R and the reject confirmation text.
     */
    public void rejectESignClicked(@NonNull final FileInfo fileInfo) {
        if (!isESignDialogDisplayed) {
            isESignDialogDisplayed = true;
            if (fileInfo.hasDownloadedFlag.equals("N")) {
                downloadedFileInfo = fileInfo;
                mView.showESignRequestDownloadDialog();
            } else {
                newESingStatus = new Pair<>(fileInfo.id, ESignStatus.R.name());
                mView.showESignConfirmDialog(resourceManager.getLocalizedString(R.string.msg_e_sign_confirmation_reject));
            }
        }
    }

    public void eSignConfirmClicked() {
        // Needs newESingStatus set by an accept or reject click; the flag is cleared right away,
        // before the server call finishes.
        changeESignStatus(newESingStatus.first, newESingStatus.second);
        isESignDialogDisplayed = false;
    }

    /**
     * On success it sets the status on the matching local entry, then redraws that row and the
     * whole list; on failure it shows the error and asks the view to update the item details.
     */
    private void changeESignStatus(@NonNull final String fileId, @NonNull final String status) {
        mCompositeDisposable.add(
                interactor.changeESignStatus(relId, converseId, fileId, status)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            // Change file state locally
                            for (final FileInfo fileInfo : files) {
                                if (fileInfo.id.equals(fileId)) {
                                    fileInfo.eSignStatusInd = status;
                                    // the list holds this same object, so only a redraw of its row shows the change
                                    mView.updateFile(fileInfo);
                                    break;
                                }
                            }
                            mView.updateFiles(files);
                        }, (throwable) -> {
                            showErrorMessage(throwable);
                            mView.updateItemDetails();
                        })
        );
    }

    public void eSignCanceled() {
        // Cancel and download-reject paths only reset the guard, so a new accept or reject click
        // can open a dialog.
        isESignDialogDisplayed = false;
    }

    public void downloadRejected() {
        isESignDialogDisplayed = false;
    }

    public void msgRoleReceiverInitialized(boolean msgRoleReceiver) {
        this.isMsgRoleReceiver = msgRoleReceiver;
    }

    @Subscribe
    public void onMessageESignRecipientListUpdateEvent(@NonNull MessageESignRecipientListUpdateEvent event) {
        // There is no break, so the recipient list reloads once for each id in the event that
        // matches converseId.
        Iterator<String> iterator = event.getMsgIds().iterator();
        while (iterator.hasNext()) {
            String msgId = iterator.next();
            if (msgId.equals(converseId)) {
                loadESignResponseInfoList(FileInfo.obtainIds(files));
            }
        }
    }

    public void moveToVaultClicked() {
        // Hands the view the shared files list itself.
        mView.transferFilesToVault(files);
    }
}
