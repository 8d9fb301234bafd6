/*
 * Drives the vault screen: it loads the current folder's files through the interactor on an IO
 * thread and hands them to the view on the main thread. It keeps three pieces of state that most
 * methods share: a folder navigation stack, a selection map keyed by file id, and a choice-mode
 * flag. Single-item actions such as rename, save, download, info and versioned delete act on the
 * first entry of the selection map, so callers select the target file first. Permission-gated
 * actions check the view, request the permission if needed, and are replayed from
 * permissionGranted. Download completion arrives as an event bus message, received only between
 * view attach and detach.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeAction;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipInfo;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultInteractor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewData;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewItem;
import com.fenvonia.ao.clean_architecture.presentation.vault.comparators.SortByCreateTimeAsc;
import com.fenvonia.ao.clean_architecture.presentation.vault.comparators.SortByCreateTimeDesc;
import com.fenvonia.ao.clean_architecture.presentation.vault.comparators.SortByFileSizeAsc;
import com.fenvonia.ao.clean_architecture.presentation.vault.comparators.SortByFileSizeDesc;
import com.fenvonia.ao.clean_architecture.presentation.vault.comparators.SortByNameAsc;
import com.fenvonia.ao.clean_architecture.presentation.vault.comparators.SortByNameDesc;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.CreateVaultFolder;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.MovedVaultFileInfo;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileClickInfo;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileRequest;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFolderNavigationElement;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create.VaultVersionedCreateArguments;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.FileToOpenDownloadedEvent;
import com.fenvonia.ao.io.models.ShareContent;
import com.fenvonia.ao.io.models.VaultPathItem;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.mimetype.MimeType;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class VaultPresenter extends BasePresenter<VaultView> {

    private final Router mRouter;

    private final VaultInteractor mInteractor;

    private final ResourceManager mResourceManager;

    /**
     * Passed to the view when launching the file chooser or camera intents, so those screens can
     * report pin-code actions back through the same subject.
     */
    private final PublishSubject<PinCodeAction> pinCodeActionSubject;

    /**
     * Non-null while the screen was opened from a share; it switches loadFiles, uploadFile and the
     * options menu into share behaviour and is cleared when a share upload completes.
     */
    private ShareContent mShareContent;

    /**
     * files list kept to show the download dialog once the permission is granted
     */
    private ArrayList<VaultFile> mVaultFiles;

    /**
     * clicked file info kept while the permission is requested
     */
    private VaultFileClickInfo mVaultFileClickInfo;

    /**
     * Current selection keyed by file id, so selecting the same file twice keeps one entry;
     * HashMap iteration order is unspecified, so "first entry" reads are only meaningful with one
     * selected item.
     */
    private HashMap<String, VaultFile> mSelectedItems;

    /**
     * Relationship whose vault is shown; set in viewCreated and sent with every file request and
     * versioned-upload check.
     */
    private String mRelationId;

    /**
     * True while multi-select is active; clicks on files then toggle selection instead of opening
     * the download dialog.
     */
    private boolean isChoiceMode;

    /**
     * Starts false so the first vaultUpdated call is swallowed instead of reloading.
     */
    private boolean isActivityStarted;

    /**
     * Search text applied to every loadFiles request until searchChanged replaces it; starts
     * empty.
     */
    private String mSearchQuery;

    /**
     * Folder stack from the root to the open folder; the last element is the folder shown, and new
     * folders are appended by loadFiles.
     */
    private final LinkedList<VaultFolderNavigationElement> mFolderNavigation = new LinkedList<>();

    /**
     * Remembers the open-after-download choice while the download permission is requested, so
     * permissionGranted can replay it.
     */
    private boolean needOpenFileAfterDownloading;

    /**
     * Set when the save dialog is shown; the next download event then only clears this flag and
     * does not update mDownloadingFile.
     */
    private boolean isSavedFileLocallyFlow;

    /**
     * The file whose download was started last, which receives the downloaded path.
     */
    private VaultFile mDownloadingFile;

    /**
     * Starts with an empty selection and an empty search query; the relationship id is supplied
     * later by viewCreated.
     */
    public VaultPresenter(VaultInteractor interactor,
                          Router router,
                          ResourceManager resourceManager,
                          PublishSubject<PinCodeAction> pinCodeActionSubject) {
        this.mInteractor = interactor;
        this.mRouter = router;
        this.mResourceManager = resourceManager;
        this.pinCodeActionSubject = pinCodeActionSubject;
        this.mSelectedItems = new HashMap<>();
        this.mSearchQuery = "";
    }

    /**
     * Returns a new list of the selected ids, so changes to it do not touch the selection map.
     */
    @NonNull
    private ArrayList<String> getFileIds() {
        return new ArrayList<>(mSelectedItems.keySet());
    }

    /**
     * Yields a name only when exactly one item is selected; with zero or several items it returns
     * null.
     */
    @Nullable
    private String getFileName() {
        String fileName = null;
        if (mSelectedItems.size() == 1) {
            fileName = mSelectedItems.entrySet().iterator().next().getValue().getName();
        }
        return fileName;
    }

    /**
     * Registers for bus events here and unregisters in onViewDetached, so onFileToOpenDownloaded
     * runs only while a view is attached.
     */
    @Override
    protected void onViewAttached() {
        super.onViewAttached();
        BusProvider.getInstance().register(this);
    }

    public void openFromShare(@NonNull ShareContent content) {
        mShareContent = content;
    }

    /**
     * Loads the vault root and resets the save-flow flag; relationship details are fetched only
     * when the caller passes false for needCheckRelationship.
     */
    public void viewCreated(@NonNull String relationId, boolean needCheckRelationship) {
        mRelationId = relationId;
        loadFiles(false, null, "Vault");
        if (!needCheckRelationship) {
            getRelationshipInfo(relationId);
        }
        isSavedFileLocallyFlow = false;
    }

    /**
     * Appends the folder to the navigation stack unless an equal element is already there, then
     * requests its files. The first request flag comes from mShareContent, the second from
     * isShareFlow, which also suppresses the loading indicator when true; updateFilesInFolder
     * passes its showProgress value here, so a refresh with true shows no indicator. observeOn
     * with delayError true lets any emitted file list reach showFiles before an error is handled;
     * both error and completion hide the loading indicator.
     */
    private void loadFiles(boolean isShareFlow, @Nullable String folderId, @NonNull String folderName) {

        boolean shareFlow = mShareContent != null ? true : false;

        VaultFolderNavigationElement navigationElement = new VaultFolderNavigationElement(folderId, folderName);
        if (!mFolderNavigation.contains(navigationElement)) {
            mFolderNavigation.addLast(navigationElement);
        }

        if (!isShareFlow) {
            mView.showLoading(false);
        }

        VaultFileRequest request = new VaultFileRequest(
                shareFlow,
                isShareFlow,
                mSearchQuery,
                folderId,
                mRelationId);

        mCompositeDisposable.add(
                mInteractor.getVaultFiles(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread(), true)
                        .subscribe(this::showFiles,
                                error -> {
                                    mView.hideLoading(false);
                                    showErrorMessage(error);
                                },
                                () -> mView.hideLoading(false)));
    }

    /**
     * In choice mode, reloaded files whose ids are in the selection are marked selected again, so
     * the selection survives a refresh or search; an empty list switches the view to its empty
     * state.
     */
    private void showFiles(List<VaultFile> files) {
        if (isChoiceMode) {
            for (VaultFile file : files) {
                if (mSelectedItems.containsKey(file.getId())) {
                    file.setSelected(true);
                }
            }
        }
        if (files.size() == 0) {
            mView.showEmptyState(true);
        } else {
            mView.showEmptyState(false);
        }
        mView.showFiles(files);
    }

    // update data without loading
    public void vaultUpdated() {
        if (!isActivityStarted) {
            isActivityStarted = true;
            return;
        }

        updateFilesInFolder(true);
    }

    /**
     * Pops the open folder; if a folder remains, it is reloaded (for a stack root, A, B, popping B
     * loads A), otherwise the stack is empty and the view navigates back.
     */
    public void backPressed() {
        mFolderNavigation.pollLast();
        if (!mFolderNavigation.isEmpty()) {
            VaultFolderNavigationElement element = mFolderNavigation.getLast();
            loadFiles(false, element.getId(), element.getName());
        } else {
            mView.navigateBack();
        }
    }

    public void onRefreshCalled() {
        updateFilesInFolder(true);
    }

    /**
     * With an empty stack it loads the root under the name "Vault"; otherwise it reloads the last
     * stacked folder, which loadFiles does not append again when an equal element is already
     * present.
     */
    private void updateFilesInFolder(boolean showProgress) {
        if (mFolderNavigation.isEmpty()) {
            loadFiles(showProgress, null, "Vault");
        } else {
            VaultFolderNavigationElement lastElement = mFolderNavigation.getLast();
            loadFiles(showProgress, lastElement.getId(), lastElement.getName());
        }
    }

    public void filesWasChanged() {
        updateFilesInFolder(false);
    }

    @Override
    protected void onViewDetached() {
        super.onViewDetached();
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Stores the query first because loadFiles reads mSearchQuery when building the request, then
     * reloads the open folder or the root.
     */
    public void searchChanged(@NonNull String searchString) {
        mSearchQuery = searchString;
        if (mFolderNavigation.isEmpty()) {
            loadFiles(false, null, "Vault");
        } else {
            VaultFolderNavigationElement element = mFolderNavigation.getLast();
            loadFiles(false, element.getId(), element.getName());
        }
    }

    /**
     * Results arrive on the main thread; the disposable is added to the shared composite so it is
     * released with the presenter's other subscriptions.
     */
    private void getRelationshipInfo(String relationshipId) {
        Disposable disposable = mInteractor
                .getRelationshipInfo(relationshipId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<RelationshipInfo>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull RelationshipInfo relationshipInfo) {
                        mView.showRelationshipInfo(relationshipInfo);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        showErrorMessage(e);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Three paths: a click on an already selected item while something is selected deselects it
     * and leaves choice mode when the selection becomes empty; a click on a file either extends
     * the selection in choice mode or makes it the only selected file and opens the download
     * dialog; a click on a folder opens it if its parent matches the open folder.
     */
    public void fileClicked(@NonNull VaultFileClickInfo clickInfo, @NonNull ArrayList<VaultFile> files) {
        VaultFile file = clickInfo.getFile();
        //item already selected
        if (mSelectedItems.size() > 0 && file.isSelected()) {
            file.setSelected(false);
            mSelectedItems.remove(file.getId());

            // Bar and animation are updated with the new count before choice mode is left, so a
            // count of zero plays the end animation.
            mView.changeSelectedFilesBarInfo(mSelectedItems.size());
            showBottomViewAnimation(mSelectedItems.size(), false, clickInfo);
            if (mSelectedItems.size() == 0) {
                isChoiceMode = false;
                mView.setChoiceMode(false);
            } else {
                mView.notifyPressedItemChanged(clickInfo.getPosition());
            }
            return;
        } else {
            //file item
            if (file.isFile()) {
                if (isChoiceMode) {
                    //selects
                    clickInfo.setFileAdded(true);
                    fileLongClicked(clickInfo);
                } else {
                    // The single-file flow replaces any previous selection so later download and
                    // save actions target this file.
                    mSelectedItems.clear();
                    mSelectedItems.put(file.getId(), file);
                    //show download actions
                    if (mView.isPermissionGranted(RequestPermissionHelper.REQUEST_PREVIEW)) {
                        // A stored local path is checked in the background and cleared if the file
                        // is gone; the dialog is shown right away and does not wait for that
                        // check.
                        if (file.getLocalPath() != null) {
                            mCompositeDisposable.add(checkFileLocalPath(file));
                        }
                        mView.showBottomDownloadActionDialog(clickInfo, files);
                    } else {
                        //request permission
                        mVaultFileClickInfo = clickInfo;
                        mVaultFiles = new ArrayList<>(files);
                        mView.requestPermission(RequestPermissionHelper.REQUEST_PREVIEW);
                    }
                }
            } else {
                //folder item
                if (!isNavigationAllowed(mFolderNavigation.getLast().getId(), file.getFolderId())) {
                    return;
                }
                // Long.valueOf requires a numeric folder id and throws NumberFormatException
                // otherwise.
                VaultPathItem item = new VaultPathItem(Long.valueOf(file.getId()), file.getName());
                mView.updateNavigationView(item);
                loadFiles(false, file.getId(), file.getName());
            }
        }
    }

    /**
     * Chooses the animation from the new selection size: size 1 with a newly started selection
     * plays the first-item animation, any other positive size plays the second-item animation, and
     * size 0 plays the end animation. For example, a second file added gives size 2 and the
     * second-item animation.
     */
    private void showBottomViewAnimation(int size, boolean firstItemAdded, @NonNull VaultFileClickInfo clickInfo) {
        //show first item animation
        if ((size == 1) && firstItemAdded) {
            mView.showFirstItemAnimation(clickInfo);
        } else {
            //show second item animation
            if (size > 0) {
                mView.showSecondItemAnimation(clickInfo);
            } else {
                //final state
                if (size == 0) {
                    mView.showEndItemAnimation();
                }
            }
        }
    }

    /**
     * Entering choice mode clears any earlier selection, such as the single file from a plain
     * click, and marks the next added item as the first. An already selected file is not added
     * again, but the item is still refreshed when choice mode is active.
     */
    public void fileLongClicked(@NonNull VaultFileClickInfo clickInfo) {
        boolean _firstItemAdded;
        if (!isChoiceMode) {
            mSelectedItems.clear();
            _firstItemAdded = true;
        } else {
            _firstItemAdded = false;
        }
        VaultFile file = clickInfo.getFile();
        //add item to selected
        if (!file.isSelected()) {
            file.setSelected(true);
            mSelectedItems.put(file.getId(), file);

            mView.changeSelectedFilesBarInfo(mSelectedItems.size());
            showBottomViewAnimation(mSelectedItems.size(), _firstItemAdded, clickInfo);
        }

        // The first long press only switches the view into choice mode; later presses just redraw
        // the pressed row.
        if (!isChoiceMode) {
            isChoiceMode = true;
            mView.setChoiceMode(true);
        } else {
            mView.notifyPressedItemChanged(clickInfo.getPosition());
        }
    }

    /**
     * Only a false result clears the path; a true result leaves the file untouched, and errors are
     * shown without changing it.
     */
    private Disposable checkFileLocalPath(VaultFile file) {
        // Results are observed on the main thread, where onSuccess changes the file's local path.
        return mInteractor.isFileLocallyExist(file.getLocalPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isLocallyExist) {
                        if (!isLocallyExist) {
                            file.setLocalPath(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showErrorMessage(e);
                    }
                });
    }

    /**
     * Makes this file the only selection so the action chosen in the dialog applies to it; files
     * get a dialog that knows whether a local copy exists and whether the file is versioned,
     * folders get the folder dialog.
     */
    public void fileMoreActionsClicked(@NonNull VaultFile file) {
        mSelectedItems.clear();
        mSelectedItems.put(file.getId(), file);

        if (file.isFile()) {
            mView.showFileActionsDialog(file.getLocalPath() != null, file.getVersioned().isVersioned());
        } else {
            mView.showFolderActionsDialog();
        }
    }

    /**
     * Several selected items open the menu with no type and no download flag; one item passes its
     * type and whether it has a local copy; an empty selection opens nothing.
     */
    public void bottomBarMoreActionsClicked() {
        if (mSelectedItems.size() > 1) {
            //menu for 1+ selected
            mView.showBottomBarActionsDialog(null, false);
        } else if (mSelectedItems.size() == 1) {
            //menu for 1 selected
            VaultFile fileItem = mSelectedItems.entrySet().iterator().next().getValue();
            String type = fileItem.getType();
            boolean isDownload = (fileItem.getLocalPath() != null) ? true : false;
            mView.showBottomBarActionsDialog(type, isDownload);
        }
    }

    /**
     * Destination screens get the id and parent folder id of every selected item, plus a name only
     * when a single item is selected.
     */
    public void moveToActionClicked() {
        mView.showMoveToActivity(getMovedFilesInfo(), getFileName());
    }

    public void copyToActionClicked() {
        mView.showCopyToActivity(getMovedFilesInfo(), getFileName());
    }

    public void moveToOtherAreaActionClicked() {
        mView.showMoveToOtherAreaActivity(getMovedFilesInfo(), getFileName());
    }

    public void copyToOtherAreaActionClicked() {
        mView.showCopyToOtherAreaActivity(getMovedFilesInfo(), getFileName());
    }

    /**
     * Each entry pairs an item id with its current parent folder id; the list order follows
     * HashMap iteration and is not stable.
     */
    @NonNull
    private ArrayList<MovedVaultFileInfo> getMovedFilesInfo() {
        ArrayList<MovedVaultFileInfo> movedVaultFiles = new ArrayList<>();
        for (VaultFile vaultFile : mSelectedItems.values()) {
            movedVaultFiles.add(new MovedVaultFileInfo(vaultFile.getId(), vaultFile.getFolderId()));
        }
        return movedVaultFiles;
    }

    /**
     * Selection is cleared before the reload so the refreshed list is not re-marked as selected by
     * showFiles.
     */
    public void transferToVaultCompleted() {
        clearSelectedFilesActionClicked();
        updateFilesInFolder(false);
    }

    public void renameActionClicked() {
        VaultFile file = mSelectedItems.entrySet().iterator().next().getValue();
        mView.showRenameDialog(file.getName());
    }

    /**
     * Setting isSavedFileLocallyFlow makes the next download event be consumed by the save flow
     * instead of marking the list item as downloaded; without permission it only requests it, and
     * permissionGranted calls this method again.
     */
    public void saveActionClicked() {
        if (mView.isPermissionGranted(RequestPermissionHelper.REQUEST_SAVE_FILE)) {
            VaultFile file = mSelectedItems.entrySet().iterator().next().getValue();
            mView.showSaveDialog(file.getId(), file.getName());
            isSavedFileLocallyFlow = true;
        } else {
            mView.requestPermission(RequestPermissionHelper.REQUEST_SAVE_FILE);
        }
    }

    public void renameFileConfirmed(@NonNull String newName, @NonNull String oldName) {
        renameFile(newName, oldName);
    }

    /**
     * Renames the first selected item and passes its local path along. On success the name is
     * updated in place; for type "F" the mime type is resolved again from the new name and the row
     * is redrawn. The selection is then cleared and the loading indicator hidden; on error only
     * the indicator is hidden and the error shown.
     */
    private void renameFile(@NonNull String newName, @NonNull String oldName) {
        VaultFile file = mSelectedItems.entrySet().iterator().next().getValue();
        mView.showLoading(true);

        Disposable disposable = mInteractor
                .renameFile(file.getId(), newName, file.getLocalPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    file.setName(newName);

                    // resolve the mime type again from the new name
                    if (file.getType().equals("F")) {
                        adjustFileMimeType(file);
                        mView.updateClickedItem(file);
                    }

                    mView.showSuccessfullyRenameMessage(file.getId(), composeSuccessfullyRenameMessage(newName, oldName));
                    clearSelectedFilesActionClicked();
                    mView.hideLoading(true);
                }, error -> {
                    mView.hideLoading(true);
                    showErrorMessage(error);
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * The mime type is replaced only when its native type string differs from the one resolved
     * from the name and type, so unchanged types keep the object they already had.
     */
    private void adjustFileMimeType(@NonNull VaultFile file) {
        MimeType serverMimeType = file.getMimeType();
        MimeType correctMimeType = MimeTypeResolver.getInstance().resolveMimeType(file.getName(), file.getType());
        if (!serverMimeType.getNativeMimeType().equals(correctMimeType.getNativeMimeType())) {
            file.setMimeType(correctMimeType);
        }
    }

    /**
     * Compares the text after the last dot of each name. For "a.txt" renamed to "a.pdf" the tails
     * are "txt" and "pdf", so the localized type-change message is used. For "notes" renamed to
     * "notes.md", lastIndexOf gives -1, plus one is 0, so the whole name "notes" is compared with
     * "md" and also differs.
     */
    @NonNull
    private String composeSuccessfullyRenameMessage(@NonNull String newName, @NonNull String oldName) {
        String message = "File renamed.";
        if (isNeedCheckExtension(newName, oldName)) {
            //getting file extension
            int newDot = newName.lastIndexOf(".") + 1;
            String newNameTail = newName.substring(newDot);
            int oldDot = oldName.lastIndexOf(".") + 1;
            String oldNameTail = oldName.substring(oldDot);
            if (!newNameTail.equals(oldNameTail)) {
                //need notify user about changing type
                message = mResourceManager.getLocalizedString(R.string.misc_vault_file_renamed_type);
            }
        }
        return message;
    }

    /**
     * Returns true when either name contains a dot; two names without dots skip the extension
     * comparison and keep the plain "File renamed." message.
     */
    private static boolean isNeedCheckExtension(@NonNull String newName, @NonNull String oldName) {
        return (newName.contains(".")
                || (oldName.contains(".") || (newName.contains(".") && oldName.contains("."))));
    }

    public void noActionSelected() {
        clearSelectedFilesActionClicked();
    }

    /**
     * Selected flags are reset on the items themselves, then choice mode and the end animation are
     * applied only if choice mode was on, so calling this with no selection is harmless.
     */
    public void clearSelectedFilesActionClicked() {
        clearSelection();
        if (isChoiceMode) {
            isChoiceMode = false;
            mView.setChoiceMode(false);
            mView.showEndItemAnimation();
        }
    }

    public void openFileInfoActionClicked() {
        VaultFile file = mSelectedItems.entrySet().iterator().next().getValue();
        mRouter.navigateFromVaultToEventDetails(file.getId(), file.getType());
    }

    /**
     * doOnComplete runs on the main thread after observeOn, so clearing the path and redrawing the
     * row happen only when the removal completes; errors leave the file unchanged.
     */
    public void removeFromDeviceClicked() {
        VaultFile file = mSelectedItems.entrySet().iterator().next().getValue();

        Disposable disposable = mInteractor.removeFileFromDevice(file.getLocalPath())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    file.setLocalPath(null);
                    mView.updateClickedItem(file);
                })
                .subscribe(() -> { }, this::showErrorMessage);
        mCompositeDisposable.add(disposable);
    }

    /**
     * Flags are reset before clearing the map because the same VaultFile objects are held by the
     * view's list.
     */
    private void clearSelection() {
        for (VaultFile item : mSelectedItems.values()) {
            item.setSelected(false);
        }
        mSelectedItems.clear();
    }

    /**
     * Any count other than one, zero included, gets a count-based dialog, replaced by the
     * full-history warning if any selected file is versioned. A single file that is its current
     * version gets the versioned action sheet, other single files and folders get a simple
     * confirmation.
     */
    public void removeActionClicked() {
        if (mSelectedItems.size() != 1) {

            boolean hasVersionedFiles = false;
            for (VaultFile file: mSelectedItems.values()) {
                if (file.getVersioned().isVersioned()) {
                    hasVersionedFiles = true;
                    break;
                }
            }

            if (hasVersionedFiles) {
                mView.showRemoveDialog(mResourceManager.getLocalizedString(R.string.n_vault_history_action_will_delete_full_history));
            } else {
                mView.showRemoveDialog(String.format("Delete selected %s items?", mSelectedItems.size()));
            }
        } else {
            VaultFile singleFile = mSelectedItems.entrySet().iterator().next().getValue();
            if (singleFile.isFile()) {
                if (singleFile.getVersioned().isCurrentVersion()) {
                    mView.showDeleteVersionedFileActionSheet();
                } else {
                    mView.showRemoveDialog("Delete selected file?");
                }
            } else {
                mView.showRemoveDialog("Delete selected folder?");
            }
        }
    }

    /**
     * Response is the list of deleted ids, which may hold several files for one versioned item;
     * they are removed from the list, then vaultUpdated reloads the folder unless it is its first
     * call, in which case it only sets isActivityStarted.
     */
    public void removeVersionedFilesConfirmed() {
        mView.showLoading(true);
        VaultFile deletingItem = mSelectedItems.entrySet().iterator().next().getValue();

        Disposable disposable = mInteractor.deleteVersionedVaultFiles(deletingItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mView.showSuccessfullyDeleteMessage(
                            String.format("%s file(s) deleted.", response.size()));
                    ArrayList<String> removedFileIds = new ArrayList<>();
                    removedFileIds.addAll(response);
                    mView.deleteFilesFromList(removedFileIds);

                    // update data after deletion
                    vaultUpdated();

                    mView.hideLoading(true);
                    clearSelectedFilesActionClicked();
                }, error -> {
                    mView.hideLoading(true);
                    showErrorMessage(error);
                });

        mCompositeDisposable.add(disposable);
    }


    /**
     * The whole selection map goes to the interactor; only the returned ids are removed from the
     * list, and the folder is not reloaded here.
     */
    public void removeFiles() {
        mView.showLoading(true);
        Disposable disposable = mInteractor.deleteFiles(mSelectedItems)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mView.showSuccessfullyDeleteMessage(
                            String.format("%s file(s) deleted.", response.size()));
                    ArrayList<String> removedFileIds = new ArrayList<>();
                    removedFileIds.addAll(response);
                    mView.deleteFilesFromList(removedFileIds);
                    mView.hideLoading(true);
                    clearSelectedFilesActionClicked();
                }, error -> {
                    mView.hideLoading(true);
                    showErrorMessage(error);
                });

        mCompositeDisposable.add(disposable);
    }

    public void versionedHistoryClicked() {
        VaultFile file = mSelectedItems.entrySet().iterator().next().getValue();
        mRouter.navigateFromVaultToVersionList(file.getId(), file.getFolderId());
    }

    /**
     * Either hands the arguments to the versioned-create screen or uploads the file path as a
     * plain upload into the open folder.
     */
    public void versionedCreateClicked(boolean isDirectUploadNeed,@NonNull VaultVersionedCreateArguments arguments) {
        if (isDirectUploadNeed) {
            mRouter.navigateFromVaultToVersionedCreated(arguments);
        } else {
            String localPath = arguments.getFilePath();
            uploadFile(new ArrayList<>(Collections.singletonList(localPath)));
        }
    }

    public void animationCompleted() {
        mView.completeAnimation(mSelectedItems.size());
    }

    public void attachItemClicked() {
        mView.showAttachDialog();
    }

    public void createFolderActionClicked() {
        mView.showCreateFolderDialog();
    }

    /**
     * The new folder is created inside the open folder, or with a null parent at the root; on
     * success the folder is reloaded without the loading indicator.
     */
    public void createFolderConfirmed(@NonNull String folderName) {
        mView.showLoading(true);
        String folderId = mFolderNavigation.isEmpty() ? null : mFolderNavigation.getLast().getId();
        Disposable disposable = mInteractor
                .createFolder(folderName, folderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<CreateVaultFolder>() {
                    @Override
                    public void onSuccess(CreateVaultFolder createVaultFolder) {
                        mView.showSuccessfullyCreateFolderMessage(
                                String.format("Folder %s created.", createVaultFolder.getFolderName()));
                        updateFilesInFolder(false);
                        mView.hideLoading(true);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        mView.hideLoading(true);
                        showErrorMessage(e);
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    public void uploadFileActionClicked() {
        if (mView.isPermissionGranted(RequestPermissionHelper.REQUEST_UPLOAD_FILE)) {
            mView.showFileChooserForResult(pinCodeActionSubject);
        } else {
            mView.requestPermission(RequestPermissionHelper.REQUEST_UPLOAD_FILE);
        }
    }

    /**
     * Several paths are uploaded directly. A single path is first checked for a versioned match:
     * an emitted file opens the versioned-create dialog, and the completion callback starts a
     * plain upload. A null path skips the check. The list must not be empty, since get(0) would
     * throw.
     */
    public void uploadSelectedFiles(@NonNull List<String> paths) {
        ArrayList<String> newPaths = new ArrayList<>(paths);
        if (paths.size() > 1) {
            uploadFile(newPaths);
            return;
        }

        String path = paths.get(0);
        if (path != null) {
            String folderId = mFolderNavigation.isEmpty() ? null : mFolderNavigation.getLast().getId();
            mCompositeDisposable.add(
                    mInteractor.isUploadFileSupportVersioned(path, folderId, mRelationId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(file -> {
                                VaultVersionedCreateArguments arguments =
                                        new VaultVersionedCreateArguments(file.getId(), path, folderId, file.getName());
                                mView.showCreateVersionedDialog(arguments);
                            }, this::showErrorMessage, () -> uploadFile(newPaths)));
        } else {
            uploadFile(newPaths);
        }
    }

    /**
     * The one-element array is a mutable holder the lambda can change, because captured locals
     * must be effectively final; the first progress emission passes true and later ones false.
     * Whether it ends in error or completion, the folder is reloaded and the progress dialog
     * dismissed; in share flow completion also notifies the view and clears mShareContent.
     */
    private void uploadFile(ArrayList<String> paths) {
        String folderId = mFolderNavigation.isEmpty() ? null : mFolderNavigation.getLast().getId();
        boolean[] isFirst = new boolean[1];
        isFirst[0] = true;
        Disposable disposable = mInteractor.uploadFile(paths, folderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    mView.showProgressDialog(isFirst[0], response, mShareContent == null);
                    isFirst[0] = false;

                }, error -> {
                    updateFilesInFolder(false);
                    mView.dismissProgressDialog();
                    showErrorMessage(error);
                }, () -> {
                    updateFilesInFolder(false);
                    mView.dismissProgressDialog();
                    if (mShareContent != null) {
                        mView.shareCompleted();
                        mShareContent = null;
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * The temp video file is created off the main thread; the record intent is sent only after it
     * exists, and an error shows a message instead.
     */
    public void recordVideoActionClicked() {
        if (mView.isPermissionGranted(RequestPermissionHelper.REQUEST_CAMERA_VIDEO)) {
            Disposable disposable = mInteractor.createTempVideoFile()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<File>() {
                        @Override
                        public void onSuccess(File videoFile) {
                            mView.sendRecordVideoIntent(videoFile, pinCodeActionSubject);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            showErrorMessage(e);
                        }
                    });
            mCompositeDisposable.add(disposable);
        } else {
            mView.requestPermission(RequestPermissionHelper.REQUEST_CAMERA_VIDEO);
        }
    }

    public void recordAudioActionClicked() {
        mView.sendRecordAudioIntent();
    }

    /**
     * Same flow as video recording, with a temp photo file and the take-photo intent.
     */
    public void takePictureActionClicked() {
        if (mView.isPermissionGranted(RequestPermissionHelper.REQUEST_CAMERA_PHOTO)) {
            Disposable disposable = mInteractor.createTempPhotoFile()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<File>() {
                        @Override
                        public void onSuccess(File imageFile) {
                            mView.sendTakePhotoIntent(imageFile, pinCodeActionSubject);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            showErrorMessage(e);
                        }
                    });
            mCompositeDisposable.add(disposable);
        } else {
            mView.requestPermission(RequestPermissionHelper.REQUEST_CAMERA_PHOTO);
        }
    }

    /**
     * Replays the action that asked for the permission; the replayed methods check the permission
     * again before acting. Download uses the saved open flag and preview uses the stored click and
     * list; unknown codes are ignored.
     */
    public void permissionGranted(int requestCode) {
        switch (requestCode) {
            case RequestPermissionHelper.REQUEST_UPLOAD_FILE: {
                uploadFileActionClicked();
                break;
            }
            case RequestPermissionHelper.REQUEST_CAMERA_PHOTO: {
                takePictureActionClicked();
                break;
            }
            case RequestPermissionHelper.REQUEST_CAMERA_VIDEO: {
                recordVideoActionClicked();
                break;
            }
            case RequestPermissionHelper.REQUEST_RECORD_AUDIO: {
                recordAudioActionClicked();
                break;
            }
            case RequestPermissionHelper.REQUEST_SAVE_FILE: {
                saveActionClicked();
                break;
            }
            case RequestPermissionHelper.REQUEST_VAULT_DOWNLOAD_FILE: {
                downloadFile(needOpenFileAfterDownloading);
                break;
            }
            case RequestPermissionHelper.REQUEST_PREVIEW: {
                mView.showBottomDownloadActionDialog(mVaultFileClickInfo, mVaultFiles);
                break;
            }
            case RequestPermissionHelper.REQUEST_WRITE_EXTERNAL_STORAGE: {
                shareButtonClicked();
                break;
            }
        }
    }

    /**
     * Outside choice mode the single file picked for an action is deselected; in choice mode the
     * selection stays visible.
     */
    public void activityResultCanceled() {
        if (!isChoiceMode) {
            //if choice mode is enable - selection should be visible
            clearSelection();
        }
    }

    /**
     * Maps the dialog constant to a comparator, falling back to name ascending for unknown values,
     * and passes the original sortBy value to the view unchanged.
     */
    public void newSortSelected(int sortBy) {
        Comparator<VaultFile> comparator;

        switch (sortBy) {
            case VaultSortDialog.SORT_BY_NAME: {
                comparator = new SortByNameAsc();
                break;
            }
            case VaultSortDialog.SORT_BY_NAME_REVERS: {
                comparator = new SortByNameDesc();
                break;
            }
            case VaultSortDialog.SORT_BY_CREATE_TIME: {
                comparator = new SortByCreateTimeAsc();
                break;
            }
            case VaultSortDialog.SORT_BY_CREATE_TIME_REVERS: {
                comparator = new SortByCreateTimeDesc();
                break;
            }
            case VaultSortDialog.SORT_BY_FILE_SIZE: {
                comparator = new SortByFileSizeAsc();
                break;
            }
            case VaultSortDialog.SORT_BY_FILE_SIZE_REVERS: {
                comparator = new SortByFileSizeDesc();
                break;
            }
            default: {
                //by name ascending
                comparator = new SortByNameAsc();
            }
        }

        mView.sortAdapter(sortBy, comparator);
    }

    /**
     * Requires mShareContent to be set; the shared files' local paths go through
     * uploadSelectedFiles, so a single shared file can still offer versioned upload, and a null
     * file list does nothing.
     */
    public void shareButtonClicked() {
        if (mView.isPermissionGranted(RequestPermissionHelper.REQUEST_WRITE_EXTERNAL_STORAGE)) {
            List<FileInfo> fileInfos = mShareContent.getFiles();
            List<String> fileNames = new ArrayList<>();
            if (fileInfos == null) {
                return;
            }
            for (FileInfo file : fileInfos) {
                fileNames.add(file.localPath);
            }
            uploadSelectedFiles(fileNames);
        } else {
            mView.requestPermission(RequestPermissionHelper.REQUEST_WRITE_EXTERNAL_STORAGE);
        }
    }

    public void onCreateOptionsMenu() {
        if (mShareContent != null) {
            mView.showShareMenu();
        }
    }

    /**
     * The open flag is reset first and saved only when the permission must be requested, so a
     * grant later replays the same choice.
     */
    public void downloadFile(boolean needOpenFile) {
        needOpenFileAfterDownloading = false;
        if (mView.isPermissionGranted(RequestPermissionHelper.REQUEST_VAULT_DOWNLOAD_FILE)) {
            downloadFileInternal(needOpenFile);
        } else {
            needOpenFileAfterDownloading = needOpenFile;
            mView.requestPermission(RequestPermissionHelper.REQUEST_VAULT_DOWNLOAD_FILE);
        }
    }

    /**
     * Downloads the first selected item to a content URI string built from its id.
     * mDownloadingFile is set before starting so the bus handler knows which item gets the path.
     * On error the message is shown and the stream becomes never(), which does not terminate, so
     * the subscription lives until the composite is disposed. The start message is shown
     * immediately, not on completion.
     */
    private void downloadFileInternal(boolean isOpenNeeded) {

        VaultFile file = mSelectedItems.entrySet().iterator().next().getValue();
        mDownloadingFile = file;

        String fileProviderLocalPath = String.valueOf(AoContract.FileAccessLogContract
                .buildVaultFileUri(file.getId()));

        Disposable disposable = mInteractor.downloadFile(isOpenNeeded, fileProviderLocalPath, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext((e) -> {
                    //show error message
                    showErrorMessage(e);
                    return Completable.never();
                })
                .subscribe();
        mCompositeDisposable.add(disposable);

        mView.showStartDownloadMessage();
    }

    @Subscribe
    public void onFileToOpenDownloaded(@NonNull FileToOpenDownloadedEvent event) {
        // Only events without a file are handled. The file whose download was started receives
        // the path.
        if (event.file == null) {
            // The save flow takes priority: an event during it only clears the flag and leaves
            // mDownloadingFile in place. Otherwise the pending file is consumed once, so a later
            // event with no pending file changes nothing.
            String path = event.localPath;
            if (isSavedFileLocallyFlow) {
                isSavedFileLocallyFlow = false;
            } else if (mDownloadingFile != null) {
                VaultFile file = mDownloadingFile;
                mDownloadingFile = null;
                file.setLocalPath(path);
                mView.showFileDownloadFinished();
                mView.updateDownloadedItem(file);
            }
        }
    }

    /**
     * Emptying the stack makes updateFilesInFolder load the root, which loadFiles pushes again as
     * the first element.
     */
    public void homeNavigationClicked() {
        mFolderNavigation.clear();
        updateFilesInFolder(false);
    }

    /**
     * Walks from the top of the stack down to index 1, removing folders until one has the clicked
     * id; index 0 is never removed. With a stack root, "5", "7" and a click on 5, "7" is removed
     * and the loop stops at "5"; loadFiles then finds "5" present and does not append it again.
     */
    public void navigationItemClicked(@NonNull VaultPathItem navigationItem) {
        int clickedFolderIndex;
        for (clickedFolderIndex = mFolderNavigation.size() - 1; clickedFolderIndex > 0; clickedFolderIndex--) {
            if (mFolderNavigation.get(clickedFolderIndex).getId()
                    .equals(String.valueOf(navigationItem.getFolderId()))) {
                break;
            }
            mFolderNavigation.remove(clickedFolderIndex);
        }
        loadFiles(false, String.valueOf(navigationItem.getFolderId()), navigationItem.getFolderName());
    }

    // compose compatible for previewer data
    public void composePreviewData(@NonNull VaultFile previewFile, @NonNull ArrayList<VaultFile> vaultFiles) {
        ArrayList<PreviewItem> presentationEntities = new ArrayList<>();
        String fileName = String.valueOf(vaultFiles.indexOf(previewFile));
        for (VaultFile vaultFile : vaultFiles) {
            PreviewItem item = new PreviewItem(
                    PrefsUtils.getPickedRelationshipId(),
                    vaultFile.getId(),
                    vaultFile.getName(),
                    vaultFile.getPreviewUrl(),
                    null,
                    null,
                    vaultFile.getLocalPath(),
                    null,
                    vaultFile.getPreviewLargePath());
            // to allow support versioning in preview
            item.setVaultFileVersioned(vaultFile.getVersioned());
            presentationEntities.add(item);
        }
        mView.startPreviewViewerActivity(new PreviewData(presentationEntities, fileName));
    }

    /**
     * Treats "-1" like null, then allows navigation when both ids are null or both are equal. For
     * example, current null and next "-1" is allowed, current "5" and next "5" is allowed, while
     * "5" against null or "5" against "7" is refused.
     */
    private static boolean isNavigationAllowed(@Nullable String currentFolderId, @Nullable String nextFolderId) {
        if (currentFolderId != null) {
            if (currentFolderId.equals("-1")) {
                currentFolderId = null;
            }
        }
        if (nextFolderId != null) {
            if (nextFolderId.equals("-1")) {
                nextFolderId = null;
            }
        }
        if (currentFolderId == null && nextFolderId == null) {
            return true;
        }
        if (currentFolderId != null && nextFolderId != null) {
            if (!currentFolderId.equals(nextFolderId)) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
