/*
 * Drives the send-message screen. While a view is attached it listens for preview file actions. It
 * turns a clicked file and its sibling files into preview data, and opens the preview once the
 * preview permission is held. It also swaps file paths for prepared upload paths off the main
 * thread before handing the list back to the view. previewData is state shared between itemClicked
 * and permissionGranted, so a click must come before the permission callback for navigation to
 * carry data.
 */
package com.fenvonia.ao.clean_architecture.presentation.email;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.email.SendMessageInteractor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewData;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewItem;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.RequestPermissionHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SendMessagePresenter extends BasePresenter<SendMessageView> {

    private SendMessageInteractor interactor;
    private Observable<PreviewFileAction> observablePreviewFileAction;
    private Router router;
    private ResourceManager resourceManager;
    /**
     * Built by the last itemClicked and kept so that a permission granted later can still navigate
     * with it; null until the first click.
     */
    private PreviewData previewData;

    public SendMessagePresenter(ResourceManager resourceManager,
                                Observable<PreviewFileAction> observablePreviewFileAction,
                                Router router,
                                SendMessageInteractor interactor) {
        super();
        this.resourceManager = resourceManager;
        this.observablePreviewFileAction = observablePreviewFileAction;
        this.router = router;
        this.interactor = interactor;
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();

        //Observe preview file actions
        mCompositeDisposable.add(observablePreviewFileAction.subscribe(this::handleLocalState));
    }

    /**
     * Only DELETE_FROM_SERVER actions reach the view, which drops the file with that id; any other
     * action type falls through the switch and is ignored.
     */
    private void handleLocalState(@NonNull PreviewFileAction action) {
        switch (action.getActionType()) {
            case DELETE_FROM_SERVER:
                mView.removeOutdatedFiles(action.getId());
                break;
        }
    }

    /**
     * Data is composed before the permission check so that, if permission has to be requested,
     * permissionGranted can later navigate with the same previewData.
     */
    public void itemClicked(@NonNull FileInfo fileInfo,
                            @NonNull ArrayList<FileInfo> fileList,
                            @NonNull String ownerId,
                            @NonNull String Name) {

        //prepare data for preview
        composePreviewData(fileInfo, fileList, ownerId, Name);

        //first attempt
        if (mView.isPermissionGranted(RequestPermissionHelper.REQUEST_PREVIEW)) {
            //permission granted -> navigate
            router.navigateFromSendMessageToPreviewView(previewData);
        } else {
            //request permission
            mView.requestPermission(RequestPermissionHelper.REQUEST_PREVIEW);
        }
    }

    /**
     * Save files objects as a list together with the position of the file
     * which has been clicked
     */
    private void composePreviewData(@NonNull FileInfo clickedItem,
                                    @NonNull ArrayList<FileInfo> fileList,
                                    @NonNull String ownerId,
                                    @NonNull String Name) {

        String clickedItemPos;
        int pos;
        ArrayList<PreviewItem> items = new ArrayList<>();
        // indexOf matches by equals, so this is the position of the first equal entry, or -1 if
        // the clicked file is absent; clicking the third of five files gives "2".
        pos = fileList.indexOf(clickedItem);
        clickedItemPos = String.valueOf(pos);
        // Builds one PreviewItem per file in list order, so indexes in items line up with the
        // position string; ownerId fills two slots and the picked relationship id is read from
        // preferences for each item.
        for (FileInfo f : fileList) {
            items.add(new PreviewItem(PrefsUtils.getPickedRelationshipId(),
                    f.id,
                    f.name,
                    f.previewPath,
                    ownerId,
                    Name,
                    f.localPath,
                    ownerId,
                    null));
        }

        previewData = new PreviewData(items, clickedItemPos);
    }

    /**
     * Only the preview request code navigates, reusing previewData from the last itemClicked.
     */
    public void permissionGranted(int requestCode) {
        if (requestCode == RequestPermissionHelper.REQUEST_PREVIEW) {
            router.navigateFromSendMessageToPreviewView(previewData);
        }
    }

    /**
     * The interactor receives the files' paths and runs on the io scheduler; results come back on
     * the main thread, where the view may be touched.
     */
    public void prepareUploadPath(@NonNull List<FileInfo> fileList, final int startPositionInPreviewList) {
        mCompositeDisposable.add(
                interactor.prepareUploadPath(FileInfo.obtainPaths(fileList))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pathList -> {
                            // The copied ArrayList holds the same FileInfo objects, so the path
                            // fields set below also change the files in the caller's list.
                            ArrayList<FileInfo> newList = new ArrayList<>(fileList);
                            // Paths pair with files by index: the i-th returned path becomes the
                            // local path, preview path and full name of the i-th file.
                            for (int i = 0; i < pathList.size(); i++) {
                                FileInfo temp = newList.get(i);
                                temp.localPath = pathList.get(i);
                                temp.previewPath = pathList.get(i);
                                temp.fullName = pathList.get(i);
                            }
                            mView.uploadConverseFile(newList, startPositionInPreviewList);
                        }, this::showErrorMessage));
    }

}
