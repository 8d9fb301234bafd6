/*
 * Drives the versioned upload screen. It holds the arguments, the notes text and a connectivity
 * flag. onViewCreated pushes the name and path to the view. onDoneClicked uploads with the current
 * notes on the io scheduler and observes on the main thread; each response updates the progress
 * dialog, an error re-enables done, and completion asks the view to finishUpload, which calls back
 * uploadFinished. uploadFinished queries the versioned files for the id captured from the
 * uploaded-file event stream subscribed in onViewAttached, and on completion passes that id to the
 * view. Item taps become PreviewData and are routed to the preview screen.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.vault.VaultVersionedInteractor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewData;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewItem;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadResponseBody;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.entities.UploadedVersionedFileEvent;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.utils.PrefsUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class VaultVersionedCreatePresenter extends BasePresenter<VaultVersionedCreateView> {


    //region - dependencies -
    private final VaultVersionedInteractor vaultVersionedInteractor;
    @NonNull
    private final VaultVersionedCreateArguments versionedCreateArguments;
    private final Router router;
    //endregion

    @NonNull
    private String notes;

    /**
     * Starts true and is changed only by internetConnectedStateChanged, and while it is false
     * onDoneClicked does nothing.
     */
    private boolean isInternetConnected;

    /**
     * Written only by the event subscription, and it stays null until an event arrives.
     */
    private String uploadedVersionedFileId;

    public VaultVersionedCreatePresenter(VaultVersionedInteractor vaultVersionedInteractor, @NonNull VaultVersionedCreateArguments versionedCreateArguments, Router router) {
        this.vaultVersionedInteractor = vaultVersionedInteractor;
        this.versionedCreateArguments = versionedCreateArguments;
        this.router = router;

        // Notes start empty, so an upload done without typing sends "", never null.
        notes = "";
        isInternetConnected = true;
    }

    //region --------------------------------------------- Lifecycle ----------------------------------------------

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Kept in mCompositeDisposable with the upload subscriptions. Each event overwrites the
        // stored id, so the latest event wins.
        mCompositeDisposable.add(vaultVersionedInteractor.observeUploadedVersionedFileEvent()
                .subscribe(new Consumer<UploadedVersionedFileEvent>() {
                    @Override
                    public void accept(UploadedVersionedFileEvent event) throws Exception {
                        uploadedVersionedFileId = event.getId();
                    }
                }));
    }

    //endregion


    //region ------------------------------------------------- Methods -------------------------------------------------

    public void onViewCreated() {
        final String fileName = versionedCreateArguments.getFileName();
        final String filePath = versionedCreateArguments.getFilePath();
        mView.setFileInfo(fileName, filePath);
    }


    public void onNotesChanged(@NonNull String text) {
        notes = text;
    }

    public void onDoneClicked() {
        // While offline a tap is silently ignored, and the button stays enabled.
        if (isInternetConnected) {
            // Disabled so a second tap cannot start a parallel upload, and it is re-enabled only
            // in the error path below.
            mView.setDoneEnabled(false);
            // Argument order is local path, id of the existing file, folder id (which may be
            // null), notes, file name.
            mCompositeDisposable.add(vaultVersionedInteractor.uploadFile(versionedCreateArguments.getFilePath(), versionedCreateArguments.getCurrentFileId(), versionedCreateArguments.getFolderId(), notes, versionedCreateArguments.getFileName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UploadResponseBody>() {
                                   @Override
                                   public void accept(UploadResponseBody uploadResponseBody) throws Exception {
                                       // Called for every emitted response, so the progress dialog
                                       // follows each step of the upload.
                                       mView.showProgressDialog(true, uploadResponseBody, true);
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // On failure the dialog closes, an error is shown and done is
                                    // re-enabled, so the user can retry.
                                    mView.dismissProgressDialog();
                                    showErrorMessage(throwable);
                                    mView.setDoneEnabled(true);
                                }
                            },
                            new Action() {
                                @Override
                                public void run() throws Exception {
                                    // The screen is not closed here; finishUpload sends control
                                    // back to uploadFinished to confirm the new version first.
                                    mView.dismissProgressDialog();
                                    mView.finishUpload();
                                }
                            }));
        }

    }

    public void uploadFinished() {
        // Uses the id last delivered by the event stream, which is still null if no event has
        // arrived by now.
        mCompositeDisposable.add(vaultVersionedInteractor.getVersionedFiles(uploadedVersionedFileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        versionedFiles -> {
                            // do nothing
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On error setUploadedFileId is not called, so the activity stays
                                // open and returns no result.
                                showErrorMessage(throwable);
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                // Runs only on completion, and the value emitted in onNext above
                                // is ignored.
                                mView.setUploadedFileId(uploadedVersionedFileId);
                            }
                        }
                ));

    }

    public void itemClicked(@NonNull FileInfo item, @NonNull ArrayList<FileInfo> allItems) {
        // The vault URL and auth token are null because the preview is of a local file only.
        openPreview(item, allItems, null, null);

    }


    private void openPreview(@NonNull final FileInfo clickedItem, @NonNull final ArrayList<FileInfo> holderFileList,
                             @Nullable final String vaultUrl, @Nullable final String authToken) {
        PreviewData previewData = composePreviewData(clickedItem, holderFileList, vaultUrl, authToken);

        router.navigateFromVersionedCreatedToPreviewView(previewData);
    }

    /**
     * Compose {@link PreviewData} obj to be send to the preview acitivity.
     *
     * @param clickedItem    the file which trigger the preview action.
     * @param holderFileList the collection of all files associated with the clicked item.
     * @param vaultUrl       the url of the vault.
     * @param authToken      the auth token to access the file form server.
     * @return the prepared {@link PreviewData}
     */
    private PreviewData composePreviewData(@NonNull final FileInfo clickedItem, @NonNull final ArrayList<FileInfo> holderFileList,
                                           @Nullable final String vaultUrl, @Nullable final String authToken) {
        int index = 0;
        ArrayList<PreviewItem> formPreviewItems = new ArrayList<PreviewItem>();

        // indexOf relies on FileInfo.equals and returns -1 if the item is missing. For example,
        // the second of three items gives 1 and a start index of "1", and a missing item gives
        // "-1".
        index = holderFileList.indexOf(clickedItem);

        String indexToStart = String.valueOf(index);

        for (FileInfo fileInfo : holderFileList) {
            // Every item gets the relationship id currently picked in preferences, and vaultUrl
            // fills two constructor slots.
            PreviewItem previewItemO = new PreviewItem(PrefsUtils.getPickedRelationshipId()
                    , fileInfo.id, fileInfo.name, fileInfo.previewPath
                    , vaultUrl, authToken, fileInfo.localPath, vaultUrl, fileInfo.largePreviewPath);

            // The record status is copied only when set, so a null status never replaces the
            // preview item's default.
            if (fileInfo.getRecordFileStatus() != null) {
                previewItemO.setRecordFileStatus(fileInfo.getRecordFileStatus());
            }

            formPreviewItems.add(previewItemO);
        }

        PreviewData fPreviewData = new PreviewData(formPreviewItems, indexToStart);
        return fPreviewData;
    }


    public void internetConnectedStateChanged(boolean isConnected) {
        // Only stores the flag, and it affects the next done tap, not an upload already running.
        isInternetConnected = isConnected;
    }
    //endregion
}
