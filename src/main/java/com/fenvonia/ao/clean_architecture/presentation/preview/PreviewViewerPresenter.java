package com.fenvonia.ao.clean_architecture.presentation.preview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewItem;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.utils.PrefsUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

/**
 * Keeps the previewed items and connectivity state, and reports screenshots and downloads for
 * them.
 */
public class PreviewViewerPresenter extends BasePresenter {

    /**
     * The interactor that can be used to manipulate with PreviewItems.
     */
    private final FileInteractor fileInteractor;

    /**
     * Indicates current internet state.
     */
    private boolean isInternetStateConnected;

    /**
     * List of items.
     */
    private ArrayList<PreviewItem> items;

    /**
     * The subject that provide capability to transfer preview file actions.
     */
    private final PublishSubject<PreviewFileAction> previewFileActionSubject;

    public PreviewViewerPresenter(FileInteractor fileInteractor,
                                  PublishSubject<PreviewFileAction> previewFileActionSubject) {
        this.fileInteractor = fileInteractor;
        this.previewFileActionSubject = previewFileActionSubject;
        // Assumed online until the view reports otherwise.
        this.isInternetStateConnected = true;

        items = new ArrayList<>();
    }

    /**
     * Called to indicates that internet connected.
     *
     * @param isConnected current internet state.
     */
    public void internetStateChanged(boolean isConnected) {
        this.isInternetStateConnected = isConnected;
    }

    /**
     * Call this to indicates that screenshot has detected.
     *
     * @param path path of the detected screenshot.
     * @param item current page item.
     */
    public void screenshotDetected(@Nullable String path, @NonNull PreviewItem item) {
        // Screenshots with a null path or taken while offline are dropped, not queued.
        if (path != null && isInternetStateConnected) {
            // The access record is stored on the io scheduler. The vault event is sent on the main
            // thread only after it succeeds, and errors go to showErrorMessage. The subscription
            // is tracked in mCompositeDisposable.
            mCompositeDisposable.add(fileInteractor.storeFileAccessInfo(item.getRelId(), item.getConverseType(), item.getConverseId(), "R", item.getFileId(), item.getFileName())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> PubnubManager.sendVaultEvent("vault_activity", null, PrefsUtils.getPickedRelationshipId(), PrefsUtils.getUserPersonalName(), PrefsUtils.getPickedRelationshipName()), this::showErrorMessage));
        }
    }

    /**
     * Set items.
     *
     * @param items that are used to display preview data.
     */
    public void setItems(ArrayList<PreviewItem> items) {
        // Keeps the caller's list itself, so removals here change that same list.
        this.items = items;
    }

    /**
     * Call this to notify that preview item was deleted.
     *
     * @param previewItem the preview item.
     */
    public void itemRemoved(@NonNull PreviewItem previewItem) {
        // Removes the first element equal to the given item. Nothing happens when no element
        // matches.
        items.remove(previewItem);
    }

    /**
     * Call this to notify that file was downloaded.
     *
     * @param id the file unique id.
     * @param path the file local path on devices.
     * @return the updated preview item or null otherwise.
     */
    public PreviewItem fileDownloaded(@NonNull String id, @NonNull String path) {
        // Only the first item with a matching file id is updated. An item whose file id is null
        // throws NullPointerException here.
        for (PreviewItem previewItem: items) {
            if (previewItem.getFileId().equals(id)) {
                previewItem.setLocalPath(path);
                // Other subscribers of the shared subject are told about the new local path.
                previewFileActionSubject.onNext(new PreviewFileAction(id, path, PreviewFileActionType.DOWNLOAD));
                return previewItem;
            }
        }
        return null;
    }
}
