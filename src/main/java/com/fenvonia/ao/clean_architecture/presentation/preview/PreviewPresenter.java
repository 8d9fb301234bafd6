/*
 * Runs a file preview screen. It picks the view layout from the item's MIME type and whether a
 * local copy exists, asks the view for the needed permission before it displays, plays or
 * downloads, and runs the interactor's download, delete, versioned-delete, remove-from-device and
 * first-download calls on the io scheduler, with results handled on the Android main thread.
 * viewCreated must run before the other methods, because it sets the item, the user controller,
 * the transfer delegate and the origin flags that they read; setLoadMediaUrlDelegate must be
 * called before playback or detach. Successful deletes and device removals are emitted as
 * PreviewFileAction values on the injected PublishSubject. A connectivity flag blocks removal
 * while offline and turns the download and delete buttons on or off.
 */
package com.fenvonia.ao.clean_architecture.presentation.preview;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.preview.PreviewInteractor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewItem;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewPresenterArguments;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.ui.delegate.LoadMediaUrlDelegate;
import com.fenvonia.ao.ui.delegate.TransferFilesToVaultDelegate;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.MimeTypes;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.UserController;
import com.fenvonia.ao.utils.mimetype.MimeType;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * mView, mCompositeDisposable and showErrorMessage are not declared here; they are inherited from
 * BasePresenter, and every subscription is added to mCompositeDisposable.
 */
public class PreviewPresenter extends BasePresenter<PreviewView> {

    private final ResourceManager mResourceManager;

    private final PreviewInteractor mInteractor;

    /**
     * Each successful server delete, versioned delete or device removal pushes one
     * PreviewFileAction carrying the item's file id to this subject.
     */
    private PublishSubject<PreviewFileAction> mPublishSubjectPreviewFileAction;

    private TransferFilesToVaultDelegate mTransferFilesToVaultDelegate;

    private LoadMediaUrlDelegate mLoadMediaUrlDelegate;

    /**
     * Starts as true in viewCreated and afterwards changes only through internetStateChanged;
     * while it is false, removeClicked does nothing and the download and delete buttons are
     * disabled.
     */
    private boolean isInternetStateConnected;

    /**
     * Reset to false in viewCreated, then overwritten by the async isPreviewDownloadedFirstTime
     * result, and set to true once setPreviewDownloadedFirstTime succeeds; when it is true,
     * downloadPreviewFinished does nothing.
     */
    private boolean isPubNubNeed;

    /**
     * The previewed file. updateLayout and removeFromDeviceClicked change its preview path and
     * local path in place, so later calls see the updated values.
     */
    private PreviewItem mItem;

    private UserController mUserController;

    /**
     * The isOpenFrom flags are copied from the arguments in viewCreated and never change
     * afterwards; they decide menu visibility, which delete route is taken and whether the screen
     * navigates back.
     */
    private boolean isOpenFromChat;

    private boolean isOpenFromEmail;

    private boolean isOpenFromQuickEmail;

    private boolean isOpenFromManagedOfflineFiles;

    private Router router;

    private boolean isOpenFromVault;

    private boolean isOpenFromFileInfo;

    private boolean isOpenFromVersionHistory;

    private boolean isOpenFromVersionedCreated;

    /**
     * Stores only the injected collaborators; the item, the user controller and both delegates
     * arrive later through viewCreated and setLoadMediaUrlDelegate.
     */
    public PreviewPresenter(ResourceManager resourceManager, PreviewInteractor interactor,
                            PublishSubject<PreviewFileAction> publishSubjectPreviewFileAction, Router router) {
        mInteractor = interactor;
        mResourceManager = resourceManager;
        mPublishSubjectPreviewFileAction = publishSubjectPreviewFileAction;
        this.router = router;
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();

        // Both delegates must already be set by viewCreated and setLoadMediaUrlDelegate, otherwise
        // these calls throw NullPointerException.
        mTransferFilesToVaultDelegate.onDetach();
        mLoadMediaUrlDelegate.onDetach();
    }

    public void setLoadMediaUrlDelegate(LoadMediaUrlDelegate loadMediaUrlDelegate) {
        mLoadMediaUrlDelegate = loadMediaUrlDelegate;
        // Attaches as soon as the delegate is assigned, matching the onDetach call in
        // onViewDetached.
        mLoadMediaUrlDelegate.onAttach();
    }

    public void viewCreated(@NonNull PreviewPresenterArguments arguments,
                            UserController userController,
                            TransferFilesToVaultDelegate transferFilesToVaultDelegate) {
        mItem = arguments.getPreviewItem();
        mTransferFilesToVaultDelegate  = transferFilesToVaultDelegate;
        mTransferFilesToVaultDelegate.onAttach();

        // Connectivity is assumed until internetStateChanged reports otherwise.
        isInternetStateConnected = true;

        isPubNubNeed = false;

        mUserController = userController;

        isOpenFromEmail = arguments.isOpenFromEmail();
        isOpenFromChat = arguments.isOpenFromChat();
        isOpenFromManagedOfflineFiles = arguments.isOpenFromManagedOfflineFiles();
        isOpenFromQuickEmail = arguments.isOpenFromQuickEmail();
        isOpenFromVersionHistory = arguments.isOpenFromVersionHistory();
        isOpenFromVault = arguments.isOpenFromVault();
        isOpenFromFileInfo = arguments.isOpenFromFileInfo();
        isOpenFromVersionedCreated = arguments.isOpenFromVersionedCreated();
        // A versioned-created item skips the first-download lookup, so isPubNubNeed stays false
        // for it.
        if(!isOpenFromVersionedCreated) getPreviewInfo();

        mView.setPreviewName(arguments.getPreviewItem().getFileName());

        composeLayout(arguments.getPreviewItem().getLocalPath(), arguments.getPreviewItem().getMimeType());
    }

    /**
     * With no local copy, only audio gets its own layout; every other type uses the image layout
     * with the remote thumbnail. For example, a remote PDF shows the thumbnail, while a local PDF
     * goes through refreshViewVisibility and gets the PDF layout. The offline icon appears only
     * when a local copy exists and the item was not opened as versioned-created.
     */
    private void composeLayout(@Nullable String localPath, @NonNull MimeType mimeType){
        if(localPath == null) {
            if (MimeTypeResolver.isAudio(mimeType)) {
                mView.setViewVisibilityForAudio();
            } else {
                mView.setViewVisibilityForImage(true);
                mView.displayPreviewThumbnail(mItem.getPreviewThumbnailUrl());
            }
            mView.setOfflineFileIconVisible(false);
        }else{
            refreshViewVisibility(mimeType);
            if (isOpenFromVersionedCreated) {
                mView.setOfflineFileIconVisible(false);
            } else {
                mView.setOfflineFileIconVisible(true);
            }
        }
    }

    /**
     * The first matching check wins, and any type that is not audio, PDF, HTML, video or text
     * falls back to the image layout.
     */
    private void refreshViewVisibility(@NonNull MimeType mimeType) {
        if (MimeTypeResolver.isAudio(mimeType)) {
            mView.setViewVisibilityForAudio();
        } else if (MimeTypeResolver.isPdf(mimeType)) {
            mView.setViewVisibilityForPdf();
        } else if (MimeTypeResolver.isHtml(mimeType)) {
            mView.setViewVisibilityForHtml();
        } else if (MimeTypeResolver.isVideo(mimeType)) {
            mView.setViewVisibilityForVideo(true);
        } else if (MimeTypeResolver.isTxt(mimeType)) {
            mView.setViewVisibilityForTxt();
        } else {
            mView.setViewVisibilityForImage(true);
        }
    }

    /**
     * The lambda parameter shadows the field, so the result is written to the field through this;
     * the value arrives asynchronously on the main thread, and an error is shown through
     * showErrorMessage.
     */
    private void getPreviewInfo() {
        mCompositeDisposable.add(
                mInteractor.isPreviewDownloadedFirstTime(mItem.getFileId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(isPubNubNeed -> this.isPubNubNeed = isPubNubNeed, throwable -> showErrorMessage(throwable)));
    }

    /**
     * Without the preview permission it only requests it, and permissionGranted calls back in here
     * once it is granted. With a local copy, images, PDF, HTML and text are rendered from the
     * device, and any other type gets a server preview URL rebuilt on every call. For a remote
     * item the URL is built only when no preview path exists yet, so an earlier path is reused;
     * remote audio displays nothing here.
     */
    public void updateLayout() {
        if(mView.isPermissionGranted(RequestPermissionHelper.REQUEST_PREVIEW)) {
            if(mItem.getLocalPath() != null) {
                if (MimeTypeResolver.isImage(mItem.getMimeType())) {
                    mView.displayLocalFilePreview(mItem.getLocalPath());
                } else if (MimeTypeResolver.isPdf(mItem.getMimeType())) {
                    mView.displayPdf();
                } else if (MimeTypeResolver.isHtml(mItem.getMimeType())) {
                    mView.displayHtml();
                } else if (MimeTypeResolver.isTxt(mItem.getMimeType())) {
                    mView.displayTxt();
                } else {
                    // The converse preview URL needs both the converse type and the converse id;
                    // if either is null, the vault URL built from the file id alone is used. For
                    // example, type "T" with a null converse id gives the vault URL.
                    if(mItem.getConverseType() != null && mItem.getConverseId() != null) {
                        mItem.setPreviewPath(IOUtils.getConverseFilePreview(mItem.getRelId(), mItem.getConverseType(), mItem.getConverseId(), mItem.getFileId(), "Y", "L"));
                    }else{
                        mItem.setPreviewPath(IOUtils.getVaultFilePreviewUrl(mItem.getFileId(), "L"));
                    }
                    // The flag passed to displayPreview is true only for video.
                    if (MimeTypeResolver.isVideo(mItem.getMimeType())) {
                        mView.displayPreview(mItem.getPreviewPath(), true);
                    } else {
                        mView.displayPreview(mItem.getPreviewPath(), false);
                    }
                }

                if (isOpenFromVersionedCreated){
                    mView.setOfflineFileIconVisible(false);
                }else{
                    mView.setOfflineFileIconVisible(true);
                }
            } else {
                if (!MimeTypeResolver.isAudio(mItem.getMimeType())) {
                    if(mItem.getPreviewPath() == null) {
                        if(mItem.getConverseType() != null && mItem.getConverseId() != null) {
                            mItem.setPreviewPath(IOUtils.getConverseFilePreview(mItem.getRelId(), mItem.getConverseType(), mItem.getConverseId(), mItem.getFileId(), "Y", "L"));
                        }else{
                            mItem.setPreviewPath(IOUtils.getVaultFilePreviewUrl(mItem.getFileId(), "L"));
                        }
                    }
                    if (MimeTypeResolver.isVideo(mItem.getMimeType())) {
                        mView.displayPreview(mItem.getPreviewPath(), true);
                    } else {
                        mView.displayPreview(mItem.getPreviewPath(), false);
                    }
                }
                mView.setOfflineFileIconVisible(false);
            }
        } else {
            mView.requestPermission(RequestPermissionHelper.REQUEST_PREVIEW);
        }
    }

    /**
     * Maps the request code back to the action that asked for the permission; any other code is
     * ignored. A granted download permission always resumes with openAfterDownload set to true,
     * whatever the first call passed.
     */
    public void permissionGranted(int requestCode) {
        switch (requestCode){
            case RequestPermissionHelper.REQUEST_PREVIEW:
                updateLayout();
                break;
            case RequestPermissionHelper.REQUEST_DOWNLOAD_FILE:
                downloadFile(true);
                break;
            case RequestPermissionHelper.REQUEST_INIT_VISUALIZER_VIDEO:
                playVideoSelected();
                break;
            case RequestPermissionHelper.REQUEST_INIT_VISUALIZER:
                playAudioSelected();
                break;
        }
    }

    /**
     * With a local copy, only an unsupported type adds a notice, with true. For a remote item,
     * text, PDF and HTML get the text-file notice, and an unsupported type gets the notice with
     * false. While offline, the download and delete buttons are disabled as well.
     */
    public void previewDownloaded() {
        if (mItem.getLocalPath() != null) {
            if (MimeTypeResolver.isUnsupported(mItem.getMimeType())) {
                mView.addInfoMessageForUnsupportedFile(true);
            }
        } else if (MimeTypeResolver.isTxt(mItem.getMimeType()) ||
                MimeTypeResolver.isPdf(mItem.getMimeType()) ||
                MimeTypeResolver.isHtml(mItem.getMimeType())) {
            mView.addInfoMessageForTextFile();
        } else if (MimeTypeResolver.isUnsupported(mItem.getMimeType())) {
            mView.addInfoMessageForUnsupportedFile(false);
        }

        if (!isInternetStateConnected) {
            mView.setDownloadButtonEnabled(false);
            mView.setDeleteButtonEnabled(false);
        }
    }

    /**
     * With a local copy, the file is rendered from the device, or the preview permission is
     * requested first; here undefined types, not unsupported ones, get the notice. Remote audio
     * gets a play button with both flags false. Remote video sets its layout from the current
     * connectivity and enables play. Unsupported types get the notice, and any other type gets the
     * refresh message with the connectivity state.
     */
    public void previewDownloadFailed() {
        if (mItem.getLocalPath() != null) {
            if(mView.isPermissionGranted(RequestPermissionHelper.REQUEST_PREVIEW)) {
                if (MimeTypeResolver.isImage(mItem.getMimeType())) {
                    mView.displayLocalFilePreview(mItem.getLocalPath());
                } else if (MimeTypeResolver.isPdf(mItem.getMimeType())) {
                    mView.displayPdf();
                } else if (MimeTypeResolver.isHtml(mItem.getMimeType())) {
                    mView.displayHtml();
                } else if (MimeTypeResolver.isTxt(mItem.getMimeType())) {
                    mView.displayTxt();
                } else if (MimeTypeResolver.isUndefined(mItem.getMimeType())) {
                    mView.addInfoMessageForUnsupportedFile(true);
                } else if (MimeTypeResolver.isVideo(mItem.getMimeType())) {
                    mView.setEnablePlayButton(true, true);
                } else if (MimeTypeResolver.isAudio(mItem.getMimeType())) {
                    mView.setEnablePlayButton(false, true);
                }
            }else{
                mView.requestPermission(RequestPermissionHelper.REQUEST_PREVIEW);
            }
        } else if (MimeTypeResolver.isAudio(mItem.getMimeType())) {
            mView.setEnablePlayButton(false, false);
        } else if (MimeTypeResolver.isVideo(mItem.getMimeType())) {
            mView.setViewVisibilityForVideo(isInternetStateConnected);
            mView.setEnablePlayButton(true, true);
        } else if (MimeTypeResolver.isUnsupported(mItem.getMimeType())) {
            mView.addInfoMessageForUnsupportedFile(false);
        } else {
            mView.showRefreshPreviewMessage(true, isInternetStateConnected);
        }
    }

    /**
     * A local copy is handed to IOUtils.openFile. A remote file is streamed through the media
     * delegate, using a FileInfo that holds only id, name and record status. The early return
     * stops a second load while the delegate reports media already loaded. Without the permission,
     * it is requested and permissionGranted calls back in.
     */
    public void playAudioSelected() {
        if(mView.isPermissionGranted(RequestPermissionHelper.REQUEST_INIT_VISUALIZER)) {
            if (mItem.getLocalPath() != null) {
                IOUtils.openFile(mView.context(), mItem.getFileName(),
                        mItem.getLocalPath(), mItem.getMimeType());
            } else {
                if (mLoadMediaUrlDelegate.isMediaLoaded()) return;

                FileInfo fileInfo = new FileInfo();
                fileInfo.id = mItem.getFileId();
                fileInfo.name = mItem.getFileName();
                fileInfo.setRecordFileStatus(mItem.getRecordFileStatus());

                mLoadMediaUrlDelegate.startLoadMediaStreamUrl(fileInfo, MimeTypes.AUDIO, true);

            }
        }else{
            mView.requestPermission(RequestPermissionHelper.REQUEST_INIT_VISUALIZER);
        }
    }

    /**
     * Same flow as playAudioSelected, using the video permission code and MimeTypes.VIDEO for
     * streaming.
     */
    public void playVideoSelected() {
        if(mView.isPermissionGranted(RequestPermissionHelper.REQUEST_INIT_VISUALIZER_VIDEO)) {
            if (mItem.getLocalPath() != null) {
                IOUtils.openFile(mView.context(), mItem.getFileName(),
                        mItem.getLocalPath(), mItem.getMimeType());
            } else {
                if (mLoadMediaUrlDelegate.isMediaLoaded()) return;

                FileInfo fileInfo = new FileInfo();
                fileInfo.id = mItem.getFileId();
                fileInfo.name = mItem.getFileName();
                fileInfo.setRecordFileStatus(mItem.getRecordFileStatus());

                mLoadMediaUrlDelegate.startLoadMediaStreamUrl(fileInfo, MimeTypes.VIDEO, true);

            }
        }else{
            mView.requestPermission(RequestPermissionHelper.REQUEST_INIT_VISUALIZER_VIDEO);
        }
    }

    /**
     * The subscription is added to the composite disposable, and the start message is shown right
     * after subscribing, not when the download finishes.
     */
    public void downloadFile(boolean openAfterDownload) {
        if(mView.isPermissionGranted(RequestPermissionHelper.REQUEST_DOWNLOAD_FILE)) {
            Disposable disposable = downloadFileInternal(openAfterDownload);
            mCompositeDisposable.add(disposable);
            mView.showStartDownloadMessage();
        }else{
            mView.requestPermission(RequestPermissionHelper.REQUEST_DOWNLOAD_FILE);
        }
    }

    private Disposable downloadFileInternal(boolean openAfterDownload) {
        // The interactor receives the vault file content URI as a string, built from the file id
        // through AoContract.
        String fileUri = String.valueOf(AoContract.FileAccessLogContract.buildVaultFileUri(mItem.getFileId()));
        return mInteractor.downloadFile(openAfterDownload, fileUri,
                mItem.getRelId(), mItem.getConverseType(), mItem.getConverseId(),
                mItem.getFileName(), mItem.getFileId(), mItem.isESignReceiverFile())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                }, error -> showErrorMessage(error));
    }

    /**
     * The flag is updated even when no view is attached, so later calls read the current state.
     * Reconnecting also hides the refresh message; going offline leaves it as it is.
     */
    public void internetStateChanged(boolean connected) {
        isInternetStateConnected = connected;

        if(mView != null){
            if (connected) {
                mView.setDownloadButtonEnabled(true);
                mView.setDeleteButtonEnabled(true);
                mView.showRefreshPreviewMessage(false, connected);
            } else {
                mView.setDownloadButtonEnabled(false);
                mView.setDeleteButtonEnabled(false);
            }
        }
    }

    /**
     * Any item without a converse type counts as a vault file, wherever it was opened from.
     */
    public boolean isVaultFile(){
        return mItem.getConverseType() == null;
    }

    /**
     * Needs both converse type "E" and the email origin flag; an "E" item opened from elsewhere
     * returns false.
     */
    public boolean isEmailFile() {
        return mItem.getConverseType() != null &&
                mItem.getConverseType().equals("E")
                && isOpenFromEmail;
    }

    /**
     * Needs both converse type "T" and the chat origin flag.
     */
    public boolean isChatFile() {
        return mItem.getConverseType() != null &&
                mItem.getConverseType().equals("T")
                && isOpenFromChat;
    }

    public boolean isUnsupportedFile(){
        return MimeTypeResolver.isUnsupported(mItem.getMimeType());
    }

    public boolean isManagedOfflineFiles(){
        return isOpenFromManagedOfflineFiles;
    }

    public void removeFilesConfirmed(){
        // Only a vault file marked as a previous version goes through the versioned delete, and
        // its version history is kept; every other item uses deleteFile.
        if (isVaultFile() && mItem.getVaultFileVersioned().isPreviousVersion()) {
            deleteVaultVersionedFile(composeVaultFile(), false);
        } else {
            deleteFile();
        }
    }

    /**
     * The loading indicator is shown on subscribe and hidden on both success and error. On success
     * the view refreshes and DELETE_FROM_SERVER is emitted.
     */
    private void deleteFile(){
        mCompositeDisposable.add(
                mInteractor.deleteFile(mItem.getFileId(), mItem.getPreviewPath(),
                        mItem.getConverseType(), mItem.getConverseId(), mItem.getLocalPath(),
                        isEmailFile(), isOpenFromQuickEmail)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> mView.showLoading(true))
                        .subscribe(result -> {
                                    mView.hideLoading(true);
                                    mView.refreshActivity();
                                    mPublishSubjectPreviewFileAction.onNext(new PreviewFileAction(mItem.getFileId(),
                                            null, PreviewFileActionType.DELETE_FROM_SERVER));
                                }
                                , error -> {
                                    mView.hideLoading(true);
                                    showErrorMessage(error);
                                }
                        )
        );
    }

    /**
     * The dialog's checked state decides whether the version history is deleted along with the
     * file.
     */
    public void deleteVaultVersionedFileConfirm(boolean checked) {
        deleteVaultVersionedFile(composeVaultFile(), checked);
    }

    /**
     * Builds a VaultFile from the item's id, type, MIME type, versioned info, local path and name,
     * passing null as the fourth constructor argument.
     */
    @NonNull
    private VaultFile composeVaultFile() {
        VaultFile file = new VaultFile(mItem.getFileId(), mItem.getItemType(),
                mItem.getMimeType(), null, mItem.getVaultFileVersioned());
        file.setLocalPath(mItem.getLocalPath());
        file.setName(mItem.getFileName());
        return file;
    }

    /**
     * doOnEvent hides the loading indicator after either success or error. Deleting the current
     * version from the version-history screen emits DELETE_VERSION_HISTORY or
     * DELETE_CURRENT_VERSION, depending on isDeleteVersionHistory, and then navigates back. Any
     * other case refreshes the view and emits DELETE_FROM_SERVER, as deleteFile does.
     */
    private void deleteVaultVersionedFile(@NonNull final VaultFile vaultFile, boolean isDeleteVersionHistory){
        mCompositeDisposable.add(
                mInteractor.deleteVersionedFile(vaultFile, isDeleteVersionHistory)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnEvent((vaults, throwable) -> mView.hideLoading(true))
                        .doOnSubscribe(disposable -> mView.showLoading(true))
                        .subscribe(
                                result -> {
                                    if (vaultFile.getVersioned().isCurrentVersion() && isOpenFromVersionHistory) {
                                        if (isDeleteVersionHistory) {
                                            mPublishSubjectPreviewFileAction.onNext(new PreviewFileAction(mItem.getFileId(),
                                                    null, PreviewFileActionType.DELETE_VERSION_HISTORY));
                                        } else {
                                            mPublishSubjectPreviewFileAction.onNext(new PreviewFileAction(mItem.getFileId(),
                                                    null, PreviewFileActionType.DELETE_CURRENT_VERSION));
                                        }
                                        router.navigateBack();
                                    } else {
                                        mView.refreshActivity();
                                        mPublishSubjectPreviewFileAction.onNext(new PreviewFileAction(mItem.getFileId(),
                                                null, PreviewFileActionType.DELETE_FROM_SERVER));
                                    }
                                }
                                , error -> showErrorMessage(error)
                        )
        );
    }

    /**
     * Does nothing while offline. Because && binds tighter than ||, the versioned branch runs for
     * a vault file, or for a vault-origin item opened from file info or version history. Within
     * it, only the current version gets the versioned dialog; every other case gets the plain
     * dialog.
     */
    public void removeClicked(){
        if (isInternetStateConnected) {
            if (isVaultFile() ||
                    isOpenFromVault && isOpenFromFileInfo ||
                    isOpenFromVault && isOpenFromVersionHistory) {
                if (mItem.getVaultFileVersioned().isCurrentVersion()) {
                    mView.showDeleteVersionedFileDialog();
                } else {
                    mView.showRemoveDialog("Delete selected file?");
                }
            } else {
                mView.showRemoveDialog("Delete selected file?");
            }
        }
    }

    public void shareClicked(){
        mView.openShareActivity();
    }

    public void moveToVaultClicked(){
        // The FileInfo carries only the id and name, wrapped in a one-element ArrayList, and the
        // message type and converse id are set on the delegate before the transfer starts.
        FileInfo fileInfos = new FileInfo();
        fileInfos.id = mItem.getFileId();
        fileInfos.name = mItem.getFileName();

        ArrayList<FileInfo> fileInfosList = new ArrayList<>(Collections.singletonList(fileInfos));
        mTransferFilesToVaultDelegate.setMsgType("T");
        mTransferFilesToVaultDelegate.setConverseId(mItem.getConverseId());
        // Any dialog result comes back through moveToVaultConfirmed, which hands it to the same
        // delegate.
        mTransferFilesToVaultDelegate.transferToVault(fileInfosList, TransferFilesToVaultDelegate.MOVE_TO_VAULT);
    }

    public void openFileClicked(@NonNull String previewName, @NonNull String localPath, @NonNull MimeType mimeType){
        mView.openFile(previewName, localPath, mimeType);
    }

    /**
     * Passes the activity result to the transfer delegate unchanged.
     */
    public void moveToVaultConfirmed(int requestCode, int resultCode, Intent data) {
        mTransferFilesToVaultDelegate.onActivityResult(requestCode, resultCode, data);
    }

    public void downloadPreviewFinished() {
        // Runs only for a remote preview that has not yet been marked as downloaded. Setting the
        // flag on success makes this a one-time call, and a failure is shown as an error message.
        if(!isPubNubNeed && mItem.getLocalPath() == null) {
            mCompositeDisposable.add(
                    mInteractor.setPreviewDownloadedFirstTime(mItem.getFileId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> {
                                mView.setIsPubNubNeed();
                                isPubNubNeed = true;
                            }, error -> showErrorMessage(error)));
        }
    }

    /**
     * Acts only when onPrepare is true and a local copy exists. It only switches items to the
     * local-copy state and never turns them back. Open-in appears only when isShowOpenIn is true
     * and the type is supported.
     */
    public void refreshMenuVisibility(boolean onPrepare, boolean isShowOpenIn) {
        if(onPrepare && mItem.getLocalPath() != null) {
            mView.setDownloadMenuItemVisible(false);
            mView.setShareMenuItemVisible(true);
            mView.setRemoveFromDeviceMenuItemVisible(true);
            if (isShowOpenIn) {
                if (!isUnsupportedFile()) {
                    mView.setOpenInMenuItemVisible(true);
                }
            }
        }
    }

    /**
     * Starts from a baseline where only download is visible, then each rule turns items on. For
     * example, a vault file with full access shows delete unless it was opened from managed
     * offline files, and a chat file shows move-to-vault only with upload-new or full access.
     */
    public void setInitialMenuVisibility() {
        mView.setDownloadMenuItemVisible(true);
        mView.setDeleteMenuItemVisible(false);
        mView.setMoveToVaultMenuItemVisible(false);
        mView.setShareMenuItemVisible(false);
        mView.setOpenInMenuItemVisible(false);
        mView.setRemoveFromDeviceMenuItemVisible(false);
        if (!isInternetStateConnected) {
            mView.setDeleteButtonEnabled(false);
            mView.setDownloadButtonEnabled(false);
        }
        if (isVaultFile()) {
            if(mUserController.isVaultAccessTypeFull()
                    && !isOpenFromManagedOfflineFiles){
                mView.setDeleteMenuItemVisible(true);
            }
        }
        if (isEmailFile() || isOpenFromQuickEmail) {
            mView.setDeleteMenuItemVisible(true);
        }
        if(isChatFile()) {
            if(mUserController.isVaultAccessTypeUploadNew() || mUserController.isVaultAccessTypeFull()) {
                mView.setMoveToVaultMenuItemVisible(true);
            }
        }

        // A local copy replaces download with share; remove-from-device is hidden for email
        // origins, and open-in needs a supported type.
        if (mItem.getLocalPath() != null) {
            mView.setDownloadMenuItemVisible(false);
            mView.setShareMenuItemVisible(true);
            if (!isEmailFile() && !isOpenFromQuickEmail) {
                mView.setRemoveFromDeviceMenuItemVisible(true);
            }
            if (!isUnsupportedFile()) {
                mView.setOpenInMenuItemVisible(true);
            }
        }
        // Comes last so that it overrides every earlier rule and hides all items for a
        // versioned-created item.
        if (isOpenFromVersionedCreated) {
            mView.setDownloadMenuItemVisible(false);
            mView.setDeleteMenuItemVisible(false);
            mView.setMoveToVaultMenuItemVisible(false);
            mView.setShareMenuItemVisible(false);
            mView.setOpenInMenuItemVisible(false);
            mView.setRemoveFromDeviceMenuItemVisible(false);
        }
    }

    /**
     * After the local file is deleted, a preview path that pointed at that file is cleared, so a
     * later updateLayout builds a server URL again; the local path is then cleared too. Items
     * opened from managed offline files keep their paths and only refresh the view.
     */
    public void removeFromDeviceClicked() {
        mCompositeDisposable.add(
                mInteractor.deleteFileFromDevice(mItem.getLocalPath())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(() -> {
                            if (!isOpenFromManagedOfflineFiles) {
                                if (mItem.getLocalPath().equals(mItem.getPreviewPath())) {
                                    mItem.setPreviewPath(null);
                                }
                                mItem.setLocalPath(null);
                                mView.refreshActivityAfterRemoveFileFromDevice();
                            } else {
                                mView.refreshActivity();
                            }
                            mPublishSubjectPreviewFileAction.onNext(
                                    new PreviewFileAction(mItem.getFileId(), mItem.getLocalPath(),
                                            PreviewFileActionType.REMOVE_FROM_DEVICE));

                        }, error -> showErrorMessage(error)));
    }
}
