/*
 * Fragment that acts as the view for VaultVersionedListPresenter on the versioned-file list
 * screen. It turns row clicks, bottom-bar buttons, the upload menu item and dialog or activity
 * results into presenter calls. It also carries out the presenter's requests to show lists,
 * dialogs, animations and messages. onCreate needs a file id and a folder id in its arguments,
 * builds the injection component from them and attaches the presenter. onViewCreated sets up the
 * views before calling presenter.viewCreated, and onDestroy detaches the presenter. Every dialog
 * is shown with this fragment as target and a request code, so its answer returns through
 * onActivityResult, which dispatches on that code.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault_versioned.list;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned.VaultVersionedListModule;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.old.edit.EditDialog;
import com.fenvonia.ao.clean_architecture.presentation.file.download.SaveFileActivity;
import com.fenvonia.ao.clean_architecture.presentation.file.upload.BaseUploadFragment;
import com.fenvonia.ao.clean_architecture.presentation.vault.OnFileActionListener;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultBottomActionsDialog;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultFileAnimator;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.BaseFileItem;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFile;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileClickInfo;
import com.fenvonia.ao.clean_architecture.presentation.vault.views.VaultBottomBar;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.DeleteVersionedFileBottomActionsDialog;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.ui.TransferVaultFilesActivity;
import com.fenvonia.ao.ui.views.HelveticaNeueTextView;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.Drawing;
import com.fenvonia.ao.utils.IOUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.RequestPermissionHelper;
import com.fenvonia.ao.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class VaultVersionedListFragment extends BaseUploadFragment implements VaultVersionedListView,
        OnFileActionListener, VaultBottomBar.OnVaultBottomViewClickListener,
        VaultFileAnimator.OnAnimationCompleteListener {

    /**
     * -1 means no grant is waiting; permissionGranted stores a request id here and onResume
     * consumes it.
     */
    private int permissionRequestID = -1;

    @Inject
    VaultVersionedListPresenter presenter;

    private HelveticaNeueTextView htvTitle;
    private MenuItem miUpload;
    private VaultBottomBar vbbActions;
    private VaultVersionedListAdapter adapter;
    private RecyclerView rvFiles;
    private VaultFileAnimator vaultFileAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String vaultFileId = null;
        String vaultFolderId = null;

        if (getArguments() != null) {
            vaultFileId = getArguments().getString("ARG_FILE_ID");
            vaultFolderId = getArguments().getString("folder_id");
        }

        // Both ids are checked before injection, so the presenter is never built without them; a
        // missing argument makes creation fail with IllegalArgumentException.
        if (vaultFileId == null) {
            throw new IllegalArgumentException("Provide vaultFileId as args.");
        }
        if (vaultFolderId == null) {
            throw new IllegalArgumentException("Provide vaultFolderId as args.");
        }


        ((AOApplication) getActivity().getApplication()).getApplicationComponent()
                .plusVaultVersionedListComponent(new VaultVersionedListModule(vaultFileId, vaultFolderId))
                .inject(this);

        // Attached here and detached in onDestroy, so the pairing spans the fragment's whole
        // lifetime, not just its view.
        presenter.attachView(this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vault_versioned_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        findViews(view);
        initListComponents();
        // The event argument is not read; colours come from mThemeManager, so null is enough for
        // the first styling.
        applyTheme(null);
        init();

        vbbActions.setClickListener(this);

        // This fragment is passed as the completion listener, so the animator reports back through
        // onVaultBottomAnimationCompleted.
        vaultFileAnimator = new VaultFileAnimator(this, vbbActions, 1);

        // Without this, onCreateOptionsMenu is never called and the upload item does not appear.
        setHasOptionsMenu(true);

        // Called last, so any view callback the presenter makes at once finds adapter, rvFiles and
        // vbbActions already set.
        presenter.viewCreated();
    }

    private void findViews(View view) {
        htvTitle = view.findViewById(R.id.htv_vault_versioned_list_title);
        rvFiles = view.findViewById(R.id.rv_vault_versioned_list_files);
        vbbActions = view.findViewById(R.id.vbb_vault_versioned_list_actions);
    }

    private void initListComponents() {
        adapter = new VaultVersionedListAdapter(mThemeManager, this);
        rvFiles.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvFiles.addItemDecoration(new VaultVersionedListItemDecoration(getActivity()));
        rvFiles.setAdapter(adapter);
    }

    private void init() {
        // The move button is hidden, which matches the empty onBottomBarMoveActionClick.
        vbbActions.setMoveButtonVisibility(false);
    }


    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_version_history, menu);
        miUpload = menu.findItem(R.id.menu_item_upload);
        // The selector gives the upload icon the disabled colour or the theme colour depending on
        // the item's state.
        miUpload.setIcon(Drawing.createDrawableSelector(getActivity(), R.drawable.ic_add, mThemeManager.getColorDisabled(), mThemeManager.getColor()));
    }


    @Override
    public void onResume() {
        super.onResume();

        // Forward a permission grant stored by permissionGranted().
        if (permissionRequestID != -1) {
            presenter.permissionGranted(permissionRequestID);
            // Reset so each stored grant reaches the presenter only once.
            permissionRequestID = -1;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.detachView();
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Each case matches the request code given when the dialog or activity was started.
        switch (requestCode) {
            // file actions dialog
            case ActivityUtils.REQUEST_CODE_DIALOG_VAULT_ACTION:
                if (resultCode == Activity.RESULT_OK) {
                    // Falls back to 0 if the extra is missing; any value that matches no case in
                    // fileActionSelected throws IllegalArgumentException.
                    int dialogAction = data.getIntExtra("ARG_VAULT_DIALOG_BUTTON", 0);
                    fileActionSelected(dialogAction);
                }
                break;

            // non-matching filename dialog
            case ActivityUtils.REQUEST_CODE_DIALOG_VAULT_VERSIONED_NON_MATCHING_FILENAME:
                // Any result other than AlertDialogFragment.RESULT_OK, including a dismissal, is
                // passed on as "no".
                boolean isYes = resultCode == AlertDialogFragment.RESULT_OK;
                presenter.nonMatchingDialogResultSelected(isYes);
                break;

            // remove dialog
            case ActivityUtils.REQUEST_CODE_ACTION_REMOVE:
                if (resultCode == AlertDialogFragment.RESULT_OK) {
                    presenter.removeFilesConfirmed();
                }
                break;

            // rename dialog
            case ActivityUtils.REQUEST_CODE_ACTION_RENAME:
                if (resultCode == Activity.RESULT_OK) {
                    String oldName = data.getStringExtra("ARG_DIALOG_OLD_MESSAGE");
                    String newName = data.getStringExtra("ARG_DIALOG_EDIT_MESSAGE");

                    // The presenter takes the new name first, then the old one.
                    presenter.renameFileConfirmed(newName, oldName);
                }
                break;

            // save file screen
            case ActivityUtils.REQUEST_CODE_ACTION_SAVE:
                // The result code is not checked, so leaving the save screen by any route clears
                // the selection.
                presenter.clearSelectedFilesActionClicked();
                break;

            // file transfer
            case ActivityUtils.REQUEST_CODE_FILE_TRANSFER_TO_VAULT:
                if (resultCode == Activity.RESULT_OK) {
                    final Bundle extras = data.getExtras();
                    final int operation = extras.getInt("ARG_FILE_TRANSFER_OPERATION");
                    final String folderName = data.getStringExtra("ARG_FOLDER_DESTINATION_NAME");

                    // Move results close the hosting activity; any other successful transfer
                    // clears the selection and shows the destination folder name as the success
                    // message.
                    if (operation == TransferVaultFilesActivity.MOVE_TO_VAULT
                            || operation == TransferVaultFilesActivity.MOVE_TO_ANOTHER_GROUP_VAULT) {
                        getActivity().finish();
                    } else {
                        presenter.clearSelectedFilesActionClicked();
                        showSucceededMessage(folderName);
                    }
                }
                break;

            // file chooser for upload
            case ActivityUtils.REQUEST_CODE_FILE_SELECT:
                if (resultCode == Activity.RESULT_OK) {
                    List<String> selectedPaths = IOUtils.getMultiplePaths(getActivity(), data);
                    presenter.uploadSelectedFiles(selectedPaths);
                }
                break;

            // version history
            case ActivityUtils.REQUEST_CODE_VAULT_VERSIONED_CREATE:
                if (resultCode == Activity.RESULT_OK) {
                    String fileId = data.getExtras().getString("ARG_FILE_ID");
                    // Only a returned non-null file id triggers a list update; an OK result
                    // without one does nothing.
                    if (fileId != null) {
                        presenter.updateFiles(fileId);
                    }
                }
                break;

            // delete versioned file dialog
            case ActivityUtils.REQUEST_CODE_DIALOG_DELETE_CURRENT_VERSIONED_FILE_ACTION_SHEET:

                // OK forwards the chosen button, cancel clears the selection, and any other result
                // code is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    int dialogAction = data.getIntExtra("ARG_DELETE_VERSIONED_FILE_DIALOG_BUTTON", 0);
                    deleteActionSelected(dialogAction);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    presenter.clearSelectedFilesActionClicked();
                }

                break;

            // file info
            case ActivityUtils.REQUEST_CODE_FILE_CHANGED:

                if (resultCode == Activity.RESULT_OK) {
                    presenter.fileInfoClosed();
                }

                break;

            default:
        }
    }


    /**
     * Maps action-sheet buttons one-to-one onto presenter calls; an unknown value throws instead
     * of being ignored.
     */
    private void fileActionSelected(final int action) {
        switch (action) {
            case VaultBottomActionsDialog.ACTION_SAVE:
                presenter.saveActionClicked();
                break;
            case VaultBottomActionsDialog.ACTION_RENAME:
                presenter.renameActionClicked();
                break;
            case VaultBottomActionsDialog.ACTION_MOVE_TO:
                presenter.moveToActionClicked();
                break;
            case VaultBottomActionsDialog.ACTION_MOVE_TO_OTHER_AREA:
                presenter.moveToOtherAreaActionClicked();
                break;
            case VaultBottomActionsDialog.ACTION_COPY_TO:
                presenter.copyToActionClicked();
                break;
            case VaultBottomActionsDialog.ACTION_COPY_TO_OTHER_AREA:
                presenter.copyToOtherAreaActionClicked();
                break;
            case VaultBottomActionsDialog.ACTION_DELETE:
                presenter.deleteFileClicked();
                break;
            case VaultBottomActionsDialog.ACTION_CLEAR_SELECTION:
                presenter.clearSelectedFilesActionClicked();
                break;
            case VaultBottomActionsDialog.ACTION_FILE_INFO:
                presenter.openFileInfoActionClicked();
                break;
            case VaultBottomActionsDialog.ACTION_REMOVE_FROM_DEVICE:
                presenter.removeFromDeviceClicked();
                break;
            case VaultBottomActionsDialog.ACTION_DOWNLOAD:
                presenter.downloadFile();
                break;
            default:
                throw new IllegalArgumentException("Incorrect dialog action.");
        }
    }

    private void deleteActionSelected(int action) {
        // The boolean tells the presenter whether to delete the whole history (true) or only the
        // latest version (false); unknown values fall through silently.
        switch (action) {
            // only this version
            case DeleteVersionedFileBottomActionsDialog.BUTTON_DELETE_LATEST:
                presenter.deleteVaultVersionedFileConfirm(false);
                break;
            // all versions
            case DeleteVersionedFileBottomActionsDialog.BUTTON_DELETE_HISTORY:
                presenter.deleteVaultVersionedFileConfirm(true);
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() != R.id.menu_item_upload) {
            // Returning false for other items leaves them to be handled elsewhere.
            return false;
        } else {
            presenter.uploadNewVersionClicked();
            return true;
        }
    }


    @Override
    public void applyTheme(final GetCompanyThemeResult event) {
        // Runs from onViewCreated with null, so it must only use mThemeManager and the views found
        // in findViews.
        htvTitle.setTextColor(mThemeManager.getColor());
        vbbActions.applyTheme(mThemeManager);
    }

    @Override
    protected void onDisconnectedState() {
        super.onDisconnectedState();
        // Base-class handling runs first, then the presenter learns the new connectivity state.
        presenter.internetConnectedStateChanged(false);
    }

    @Override
    protected void onConnectedState() {
        super.onConnectedState();
        presenter.internetConnectedStateChanged(true);
    }

    @Override
    public Context context() {
        return getActivity();
    }

    @Override
    public void showLoading(final boolean isError) {
        // Nothing happens when isError is false; only true shows the global progress indicator,
        // and hideLoading mirrors that.
        if (isError) {
            ProgressManager.show(getActivity());
        }
    }

    @Override
    public void hideLoading(final boolean isError) {
        if (isError) {
            ProgressManager.dismiss();
        }
    }

    @Override
    public void showSucceededMessage(@NonNull final String message) {
        showSuccessMessage(message);
    }

    @Override
    public void showErrorMessage(@NonNull String message) {
        showErrorWithoutAction(message);
    }

    @Override
    public void showNoInternetError() {
        // Reuses the base class's connectivity handling by reporting a DISCONNECTED state.
        onInternetStateChanged(NetworkInfo.State.DISCONNECTED);
    }

    @Override
    public void showUrlNotFoundError() {
        showUrlNotFoundDialog();
    }

    @Override
    public void showFiles(List<VaultFile> items) {
        adapter.setFiles(items);
        // After the diff has been dispatched, the list jumps back to its first row.
        rvFiles.scrollToPosition(0);
    }

    @Override
    public void showFileActionsDialog(final boolean isShowMove, final boolean isShowMoveAndCopy) {
        // Two flags pick one of four sheet modes: move and move-and-copy give 11, move alone gives
        // 10, move-and-copy alone gives 13, and neither gives 12.
        if (isShowMove) {
            if (isShowMoveAndCopy)
                showActionsDialog(11);
            else
                showActionsDialog(10);
        } else {
            if (isShowMoveAndCopy)
                showActionsDialog(13);
            else
                showActionsDialog(12);
        }
    }

    @Override
    public void showBottomBarActionsDialog(boolean showSingleMove, boolean showSingleCopy, boolean showMultipleAction) {
        // showSingleMove wins over showSingleCopy. For example, both true with showMultipleAction
        // gives 17, copy alone without it gives 18, and neither single flag gives 14 or 15
        // depending on showMultipleAction.
        if (showSingleMove || showSingleCopy) {
            if (showSingleMove) {
                if (showMultipleAction)
                    showActionsDialog(17);
                else
                    showActionsDialog(16);
            } else {
                if (showMultipleAction)
                    showActionsDialog(19);
                else
                    showActionsDialog(18);
            }
        } else {
            if (showMultipleAction) showActionsDialog(15);
            else showActionsDialog(14);
        }
    }

    @Override
    public void showRenameDialog(@NonNull String name) {
        DialogFragment dialogFragment = EditDialog.newInstance(EditDialog.RENAME_FILE,
                getLocalisedString(R.string.misc_rename_file), getLocalisedString(R.string.misc_rename), name);
        // The answer comes back under REQUEST_CODE_ACTION_RENAME, carrying the old and edited
        // names as extras.
        dialogFragment.setTargetFragment(this, ActivityUtils.REQUEST_CODE_ACTION_RENAME);
        dialogFragment.show(getFragmentManager(), dialogFragment.getClass().getSimpleName());
    }

    @Override
    public void showSuccessfullyRenameMessage(@NonNull String newName) {
        showSuccessMessage(newName);
    }

    @Override
    public void updateFiles(@NonNull ArrayList<VaultFile> vaultFiles) {
        // Same adapter path as showFiles: a diffed replacement that keeps selections in active
        // mode, then a scroll to the top.
        adapter.updateFiles(vaultFiles);
        rvFiles.scrollToPosition(0);
    }

    @Override
    public void showSaveDialog(@NonNull String fileId, @NonNull String name) {
        Intent intent = new Intent(getActivity(), SaveFileActivity.class);
        intent.putExtra("ARG_FILE_ID", fileId);
        intent.putExtra("ARG_FILE_NAME", name);
        // Whatever result this screen returns, the REQUEST_CODE_ACTION_SAVE branch clears the
        // selection.
        startActivityForResult(intent, ActivityUtils.REQUEST_CODE_ACTION_SAVE);
    }

    @Override
    public void showFileDownloadFinished() {
        showSuccessMessage(R.string.n_file_download_finished);
    }

    @Override
    public void refreshFile(@NonNull VaultFile vaultFile) {
        // The adapter finds the matching row by equals and copies over only its local path.
        adapter.refreshFile(vaultFile);
    }

    @Override
    public void showDeleteVersionedFileDialog() {
        DialogFragment dialogFragment = new DeleteVersionedFileBottomActionsDialog();
        // Its answer comes back as OK with a button extra, or as cancel, under the
        // delete-versioned-file request code.
        dialogFragment.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_DELETE_CURRENT_VERSIONED_FILE_ACTION_SHEET);
        dialogFragment.show(getFragmentManager(), dialogFragment.getClass().getSimpleName());
    }

    @Override
    public void finishActivity() {
        getActivity().finish();
    }

    @Override
    public void showRemoveDialog(@NonNull String name) {
        // Only a positive answer reaches presenter.removeFilesConfirmed; any other result is
        // dropped.
        DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
        builder.setMessage(name)
                .setPositiveButtonMessage(R.string.misc_delete)
                .setNegativeButtonMessage(R.string.misc_cancel);

        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setArguments(builder.getArguments());
        dialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_ACTION_REMOVE);
        dialog.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void showFileChooserForResult() {
        Utils.showFileChooserForResult(this);
    }

    @Override
    public void showNonMatchingFilenameDialog() {
        DialogArgumentsBuilder builder = DialogArgumentsBuilder.builder(mLocalisationManager);
        builder.setTitle(R.string.n_non_matching_filenames)
                .setMessage(R.string.n_non_matching_filenames_message)
                .setPositiveButtonMessage(R.string.misc_yes)
                .setNegativeButtonMessage(R.string.misc_no);

        AlertDialogFragment fragment = new AlertDialogFragment();
        fragment.setArguments(builder.getArguments());
        // Both answers are forwarded to the presenter, unlike the remove dialog.
        fragment.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_VAULT_VERSIONED_NON_MATCHING_FILENAME);
        fragment.show(getFragmentManager(), AlertDialogFragment.TAG);
    }

    @Override
    public void showStartDownloadMessage() {
        showSuccessMessage(getLocalisedString(R.string.n_file_download_started));
    }


    /**
     * Every action-sheet mode shares one request code; the pressed button comes back in the
     * ARG_VAULT_DIALOG_BUTTON extra.
     */
    public void showActionsDialog(int actionsDialogMode) {
        DialogFragment dialogFragment = VaultBottomActionsDialog.newInstance(actionsDialogMode);
        dialogFragment.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_VAULT_ACTION);
        dialogFragment.show(getFragmentManager(), dialogFragment.getClass().getSimpleName());
    }

    @Override
    public void setActiveMode(boolean isActive) {
        // The adapter calls notifyDataSetChanged, so every visible row is rebound with the new
        // mode.
        adapter.setActiveMode(isActive);
    }

    @Override
    public void notifyPressedItemChanged(int position) {
        // Rebinds one row so a change to its selection state is drawn.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void changeSelectedFilesBarInfo(int size) {
        vbbActions.updateItemsInformation(size);
    }

    @Override
    public void showFirstItemAnimation(@NonNull VaultFileClickInfo info) {
        // The animator moves the bottom bar based on the tapped row's coordinates stored in info.
        vaultFileAnimator.showFirstItemAnimation(info);

    }

    @Override
    public void showSecondItemAnimation(@NonNull VaultFileClickInfo info) {
        vaultFileAnimator.showSecondItemAnimation(info);
    }

    @Override
    public void showEndItemAnimation() {
        vaultFileAnimator.showEndItemAnimation();
    }

    @Override
    public void completeAnimation(int selectedFileCount) {
        // The bar's background is chosen from the current count of selected files.
        vbbActions.changeBackground(selectedFileCount);
    }

    @Override
    public void onFileClick(@NonNull BaseFileItem item, int position, View view) {
        // Stores the row's on-screen position and height for the animations, with the long-click
        // flag false. The adapter's live list is passed so the presenter works on the same
        // instances the rows show.
        VaultFileClickInfo info = new VaultFileClickInfo(false, view.getX(), view.getY(), view.getHeight(), position, (VaultFile) item);
        presenter.fileClicked(info, adapter.getFileList());
    }

    @Override
    public void onFileLongClick(@NonNull BaseFileItem item, int position, View view) {
        // Same capture as onFileClick but flagged as a long click, and no list is passed.
        VaultFileClickInfo info = new VaultFileClickInfo(true, view.getX(), view.getY(), view.getHeight(), position, (VaultFile) item);
        presenter.fileLongClicked(info);
    }

    @Override
    public void onFileMoreActionsClick(@NonNull BaseFileItem item, int position) {
        // The cast holds for calls from VaultVersionedListAdapter, which only ever holds VaultFile
        // items.
        presenter.fileMoreActionsClicked((VaultFile) item);
    }

    @Override
    public void onBottomBarMoveActionClick() {

    }

    @Override
    public void onBottomBarMoreActionsClick() {
        presenter.bottomBarMoreActionsClicked();
    }

    @Override
    public void onBottomBarDeleteActionClick() {
        presenter.deleteFileClicked();
    }

    @Override
    public void onVaultBottomAnimationCompleted() {
        presenter.animationCompleted();
    }

    @Override
    public boolean isPermissionGranted(int permissionRequestCode) {
        // All five request codes check the same storage-write permission; any other code reports
        // not granted.
        switch (permissionRequestCode) {
            case RequestPermissionHelper.REQUEST_WRITE_EXTERNAL_STORAGE:
            case RequestPermissionHelper.REQUEST_SAVE_FILE:
            case RequestPermissionHelper.REQUEST_UPLOAD_FILE:
            case RequestPermissionHelper.REQUEST_VAULT_DOWNLOAD_FILE:
            case RequestPermissionHelper.REQUEST_PREVIEW:
                return RequestPermissionHelper.isPermissionGranted(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return false;
    }

    @Override
    public void requestPermission(int permissionRequestCode) {
        // Codes outside the listed five start no request.
        switch (permissionRequestCode) {
            case RequestPermissionHelper.REQUEST_WRITE_EXTERNAL_STORAGE:
            case RequestPermissionHelper.REQUEST_SAVE_FILE:
            case RequestPermissionHelper.REQUEST_UPLOAD_FILE:
            case RequestPermissionHelper.REQUEST_VAULT_DOWNLOAD_FILE:
            case RequestPermissionHelper.REQUEST_PREVIEW:
                requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                break;
        }
    }

    public void permissionGranted(int requestID) {
        // Only stored here; onResume forwards it to the presenter.
        this.permissionRequestID = requestID;
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        // Opts into the base class's connectivity status bar, which showNoInternetError also
        // drives.
        return true;
    }
}
