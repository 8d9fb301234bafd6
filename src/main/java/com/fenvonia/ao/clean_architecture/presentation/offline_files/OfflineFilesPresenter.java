/*
 * Drives the offline-files screen: it fetches offline files through the interactor on the io
 * scheduler, maps them to OfflineFileItem, keeps them in files and renders them through
 * displayFiles on the main thread. The per-file actions dialog records the tapped item in
 * selectedItems, and openInClicked, shareClicked and removeFileFromDeviceClicked act on that
 * recorded item. While a view is attached, remove-from-device actions coming back from the preview
 * screen drop the matching item locally, and message-deleted events trigger a full reload. All
 * subscriptions go into mCompositeDisposable from BasePresenter.
 */
package com.fenvonia.ao.clean_architecture.presentation.offline_files;

import android.support.annotation.NonNull;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.offline_files.OfflineFilesInteractor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.offline_files.entity.OfflineFileItem;
import com.fenvonia.ao.clean_architecture.presentation.offline_files.entity.OfflineFileItemMapper;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewFileActionType;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewData;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewItem;
import com.fenvonia.ao.eventbus.msgevents.MessageDeletedEvent;
import com.fenvonia.ao.utils.PrefsUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OfflineFilesPresenter extends BasePresenter<OfflineFilesView> {

    private OfflineFilesInteractor interactor;
    private ResourceManager resourceManager;
    private Router router;
    private OfflineFileItemMapper mapper;

    /**
     * The list currently shown; loadOfflineFiles replaces it wholesale and removals shrink it in
     * place.
     */
    private ArrayList<OfflineFileItem> files;
    /**
     * Holds at most one entry, because fileMoreActionsClicked clears it before each put; the
     * action handlers read that single entry.
     */
    private HashMap<String, OfflineFileItem> selectedItems;

    private Observable<PreviewFileAction> observablePreviewFileActin;
    private final Observable<MessageDeletedEvent> observableMessageDeletedEvent;


    public OfflineFilesPresenter(ResourceManager resourceManager,
                                 OfflineFilesInteractor interactor,
                                 Router router,
                                 Observable<PreviewFileAction> observablePreviewFileActin,
                                 OfflineFileItemMapper mapper,
                                 Observable<MessageDeletedEvent> observableMessageDeletedEvent) {
        this.resourceManager = resourceManager;
        this.interactor = interactor;
        this.router = router;
        this.mapper = mapper;
        this.observablePreviewFileActin = observablePreviewFileActin;
        this.observableMessageDeletedEvent = observableMessageDeletedEvent;
        selectedItems = new HashMap<>();
        files = new ArrayList<>();
    }

    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        // Only REMOVE_FROM_DEVICE preview actions are handled; any other action type is ignored.
        mCompositeDisposable.add(observablePreviewFileActin.subscribe(action -> {
            if (action.getActionType() == PreviewFileActionType.REMOVE_FROM_DEVICE) {
                Iterator<OfflineFileItem> iterator = files.iterator();

                while (iterator.hasNext()) {
                    // Drops only the first item whose id matches and stops; the list is redrawn
                    // even when nothing matched.
                    if (iterator.next().getId().equals(action.getId())) {
                        iterator.remove();
                        break;
                    }
                }

                displayFiles();
            }
        }));

        // A deleted-message event leads to a full reload rather than a local patch of files.
        mCompositeDisposable.add(observableMessageDeletedEvent.subscribe(messageDeletedEvent -> {
            loadOfflineFiles();
        }));
    }

    public void viewCreated() {
        loadOfflineFiles();

    }

    private void loadOfflineFiles() {
        // Fetch and mapping run on the io thread, while the list swap and redraw run on the main
        // thread; on error the old list is kept and the error is shown.
        mCompositeDisposable.add(interactor.getOfflineFiles()
                .map(items -> mapper.transform(items))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(offlineFileItems -> {
                    files.clear();
                    files.addAll(offlineFileItems);
                    displayFiles();
                }, throwable -> {
                    showErrorMessage(throwable);
                }));
    }


    public void removeFileFromDeviceClicked() {
        // Precondition: fileMoreActionsClicked must have recorded an item first; with an empty
        // selectedItems, iterator().next() throws NoSuchElementException.
        Map.Entry<String, OfflineFileItem> entry = selectedItems.entrySet().iterator().next();
        OfflineFileItem item = entry.getValue();
        mCompositeDisposable.add(this.interactor.removeFileFromDevice(item.getLocalPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The local list shrinks only after the interactor reports completion, and
                    // removal uses OfflineFileItem equality, which is that of BaseFileItem.
                    files.remove(item);
                    displayFiles();
                }, throwable -> {
                    showErrorMessage(throwable);
                }));
    }

    public void itemClicked(@NonNull OfflineFileItem offlineFileItem, @NonNull ArrayList<OfflineFileItem> items) {
        ArrayList<PreviewItem> previewItems = new ArrayList<>();

        // Position is the tapped item's index in items, sent as a string; tapping the third of
        // five items gives "2", and an item absent from the list gives "-1".
        String position = String.valueOf(items.indexOf(offlineFileItem));
        for (OfflineFileItem item : items) {
            // Each preview entry carries the picked relationship id plus the file's id, name and
            // local path; all remaining arguments are null.
            previewItems.add(new PreviewItem(PrefsUtils.getPickedRelationshipId(), item.getId(), item.getName(), null, null, null, item.getLocalPath(), null, null));
        }
        router.navigateFromManagedOfflineFilesToPreviewView(new PreviewData(previewItems, position));
    }

    public void fileMoreActionsClicked(@NonNull OfflineFileItem item) {
        selectedItems.clear();
        selectedItems.put(item.getId(), item);
        mView.showFileActionsDialog();
    }

    public void displayFiles() {
        if (!files.isEmpty()) {
            mView.showFiles(this.files);
            mView.showMenuAction(true);
        } else {
            mView.showEmptyState(true);
            mView.showMenuAction(false);
        }
    }

    /**
     * Uses the same menu visibility rule as displayFiles but leaves the list and the empty state
     * untouched.
     */
    public void optionsMenuCreated() {
        if (!files.isEmpty()) {
            mView.showMenuAction(true);
        } else {
            mView.showMenuAction(false);
        }
    }

    public void openInClicked() {
        // Same single-selection precondition as removeFileFromDeviceClicked.
        Map.Entry<String, OfflineFileItem> entry = selectedItems.entrySet().iterator().next();
        OfflineFileItem item = entry.getValue();
        mView.openFile(item.getName(), item.getLocalPath(), item.getMimeType());
    }

    public void shareClicked() {
        Map.Entry<String, OfflineFileItem> entry = selectedItems.entrySet().iterator().next();
        OfflineFileItem item = entry.getValue();
        mView.openShare(resourceManager.getLocalizedString(R.string.misc_share), item.getName(), item.getLocalPath());
    }
}
