/*
 * Lets the user pick a vault folder as the target for copying or moving files, then hands that
 * folder to the host activity. onCreate reads the operation, relationship id and selected files
 * from the arguments, and onActivityCreated creates the VaultManager and requests the root listing
 * with folder id -1. Listings and folder-creation results arrive as event-bus events.
 * onVaultListLoaded refreshes the path, size, folder list and current destination, which the paste
 * button then passes to the activity. New folders are named in an EditDialog whose result comes
 * back through onActivityResult.
 */
package com.fenvonia.ao.ui.fragments;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.old.edit.EditDialog;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.MovedVaultFileInfo;
import com.fenvonia.ao.clean_architecture.presentation.views.NavigateView;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.eventbus.vaultevents.VaultFolderCreatedEvent;
import com.fenvonia.ao.io.models.VaultPathItem;
import com.fenvonia.ao.io.models.vault.DestinationFolder;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.io.models.vault.VaultFileListForDialog;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.ui.TransferVaultFilesActivity;
import com.fenvonia.ao.ui.adapters.TransferVaultFolderAdapter;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.ui.views.AoToast;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.VaultManager;
import com.fenvonia.ao.utils.VaultOperations;
import com.fenvonia.ao.utils.item_decorations.DividerItemDecoration;
import com.fenvonia.ao.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;

public class FileDestinationFragment extends BaseFragment implements View.OnClickListener,
        NavigateView.OnNavigationListener, TransferVaultFolderAdapter.OnFolderItemClickListener {

    private static final String TAG = "FileDestinationFragment";
    //interface to send results to the Activity
    public interface OnDestinationFolderChooseListener {
        /**
         * Receives the chosen folder; a root choice arrives with a null folder id and the
         * localised root folder name.
         */
        void OnDestinationFolderChoose(@NonNull DestinationFolder destinationFolder);
    }
    private TransferVaultFolderAdapter mRvAdapter;
    private VaultManager mVaultManager;
    // views
    private TextView mBtnCancel;
    private TextView mBtnPaste;
    private TextView mTvVaultSizeMb;
    private TextView mTvEmptyMessage;
    private ProgressBar mProgressBar;
    private ImageButton mBtnCreateNewFolder;
    private RecyclerView mRvFolders;
    private NavigateView mVnvNavigation;
    private String mSenderDN;
    private String mRelDN;
    private String mRelationshipId;
    private OnDestinationFolderChooseListener mOnDestinationFolderChooseListener;
    /**
     * The folder currently shown, replaced on every listing; it is null until the first listing
     * arrives, and paste does nothing while it is null.
     */
    private DestinationFolder mDestinationFolder;
    /**
     * One of TransferVaultFilesActivity's transfer constants; it picks the paste label and the
     * screen title.
     */
    private int mOperation;
    /**
     * Files being transferred, taken from the arguments; their ids are passed along whenever a
     * folder list is built.
     */
    private ArrayList<MovedVaultFileInfo> filesInfo;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnDestinationFolderChooseListener, otherwise this cast
        // throws ClassCastException.
        mOnDestinationFolderChooseListener = (OnDestinationFolderChooseListener) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null; ARG_SELECTED_FILE must also be present, because
        // getIdsList iterates filesInfo.
        mSenderDN = getArguments().getString("sender_dn");
        mRelDN = getArguments().getString("rel_dn");
        mOperation = getArguments().getInt("ARG_FILE_TRANSFER_OPERATION");
        mRelationshipId = getArguments().getString("ARG_REL_SELECTED_IDS");
        filesInfo = getArguments().getParcelableArrayList("ARG_SELECTED_FILE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.fragment_file_destination, container, false);
        //find UI
        findViews(mContentView);
        //apply listeners
        setListeners();
        //init UI components
        initListComponents();
        // Runs after findViews so mVnvNavigation exists for theming.
        applyTheme(null);
        applyUserRights();
        return mContentView;
    }

    private void findViews(View mContentView) {
        mBtnCancel = (TextView) mContentView.findViewById(R.id.btn_cancel_destination_fragment);
        mBtnPaste = (TextView) mContentView.findViewById(R.id.btn_paste_destination_fragment);
        mTvVaultSizeMb = (TextView) mContentView.findViewById(R.id.tv_total_vault_sizemb);
        mTvEmptyMessage = (TextView) mContentView.findViewById(R.id.tv_result_empty_message);
        mProgressBar = (ProgressBar) mContentView.findViewById(R.id.progress);
        mRvFolders = (RecyclerView) mContentView.findViewById(R.id.vault_list);
        mVnvNavigation = (NavigateView) mContentView.findViewById(R.id.nv_copy_move_navigation);
    }

    private void setListeners() {
        mVnvNavigation.setOnPathItemClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnPaste.setOnClickListener(this);
    }

    private void initListComponents() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRvFolders.setLayoutManager(linearLayoutManager);
        mRvFolders.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The adapter starts empty and is attached only in onActivityCreated; onVaultListLoaded
        // fills it.
        mRvAdapter = new TransferVaultFolderAdapter(new ArrayList<FileInfo>(), this, mThemeManager);
    }

    @Override
    public void applyTheme(GetCompanyThemeResult event) {
        mVnvNavigation.applyTheme(mThemeManager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The progress bar stays until the first listing arrives. Both move constants give the
        // "move to" label and title, and both copy constants give "copy"; any other value leaves
        // the label unchanged and the title empty.
        showProgressBar();
        String title = "";
        switch (mOperation) {
            // move operations
            case TransferVaultFilesActivity.MOVE_TO_VAULT:
            case TransferVaultFilesActivity.MOVE_TO_ANOTHER_GROUP_VAULT:
                mBtnPaste.setText(getLocalisedString(R.string.n_vault_action_move_to));
                title = getString(R.string.n_activity_move_to_title);
                break;
            // copy operations
            case TransferVaultFilesActivity.COPY_TO_VAULT:
            case TransferVaultFilesActivity.COPY_TO_ANOTHER_GROUP_VAULT:
                mBtnPaste.setText(getLocalisedString(R.string.n_vault_action_copy));
                title = getString(R.string.n_activity_copy_to_title);
                break;
        }
        ((TransferVaultFilesActivity) getActivity()).setActionBarTitle(title);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets onCreateOptionsMenu add the create-folder action.
        setHasOptionsMenu(true);
        mRvFolders.setAdapter(mRvAdapter);
        // Created here, so every handler that uses mVaultManager must run after onActivityCreated.
        mVaultManager = new VaultManager(getActivity());
        //load vault tree from root
        mVaultManager.loadVaultListForFolderForDialog(-1L, mRelationshipId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add_new_folder, menu);
        // The create-folder item uses a custom action view, so the listener goes on its inner
        // button and the click is routed through onClick by id.
        View view = menu.findItem(R.id.action_add_new_folder).getActionView();
        mBtnCreateNewFolder = (ImageButton) view.findViewById(R.id.btn_add_folder);
        mBtnCreateNewFolder.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed create-folder dialog leads to creation; "ARG_DIALOG_EDIT_MESSAGE" holds
        // the name the user entered.
        if (requestCode == ActivityUtils.REQUEST_CODE_DIALOG_CREATE_FOLDER && resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("ARG_DIALOG_EDIT_MESSAGE");
            //create new folder request
            mVaultManager.createFolder(result, mRelationshipId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_folder:
                // Creating a folder needs a network connection; without one a short toast is shown
                // instead.
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    onCreateNewFolder();
                } else {
                    AoToast.makeText(getActivity(), R.string.n_check_connection_msg, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_cancel_destination_fragment:
                getActivity().finish();
                break;
            case R.id.btn_paste_destination_fragment:
                // Paste is ignored until a listing has set mDestinationFolder. The root has id -1,
                // whose string form is "-1". At the root the listener therefore gets a new
                // DestinationFolder with a null id and the localised root folder name.
                if (mDestinationFolder != null) {
                    DestinationFolder folder = mDestinationFolder;
                    if (mDestinationFolder.getFolderId().equals(String.valueOf(-1L))) {
                        folder = new DestinationFolder(null, getLocalisedString(getString(R.string.misc_root_folder)));
                    }
                    mOnDestinationFolderChooseListener.OnDestinationFolderChoose(folder);
                }
                break;
        }
    }

    /**
     * Call the dialog to create new folder with entered by the user name
     */
    public void onCreateNewFolder() {
        DialogFragment editDialog = EditDialog.newInstance(EditDialog.CREATE_FOLDER,
                getLocalisedString(R.string.misc_create_folder), getLocalisedString(R.string.misc_create), "");
        // The target fragment and request code send the dialog's result back to onActivityResult
        // here.
        editDialog.setTargetFragment(this, ActivityUtils.REQUEST_CODE_DIALOG_CREATE_FOLDER);
        editDialog.show(getFragmentManager(), editDialog.getClass().getSimpleName());
    }

    /**
     * Occurs when new folder successfully created on server. For refreshing UI
     *
     * @param mVaultFolderCreatedEvent
     */
    @Subscribe
    public void onNewFolderCreated(VaultFolderCreatedEvent mVaultFolderCreatedEvent) {
        //send the event to owner
        PubnubManager.sendVaultEvent("folder", null, mRelationshipId, mSenderDN, mRelDN);
        //show result message for user
        showToastAfterVaultOperationCompleted(mVaultManager.getCurrentVaultOperation());
        //update vault view for current folder
        mVaultManager.updateVaultListForActiveFolderForDialog(mRelationshipId);
        // The list view is made visible here without waiting for the refreshed listing.
        showVaultListView();
    }

    /**
     * Show  an informational toast for a user when an action succeeded
     *
     * @param lastOperation the operation that succeeded
     */
    private void showToastAfterVaultOperationCompleted(VaultOperations lastOperation) {
        // Only CREATE_FOLDER has a message; for any other operation the message is left empty.
        String result = "";
        if (lastOperation == VaultOperations.CREATE_FOLDER) {
            result = getLocalisedString(R.string.misc_folder_created);
        }
        showSuccessMessage(result);
    }

    /**
     * Each of the three helpers shows one of progress bar, folder list or empty message and hides
     * the other two; the list is made INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mRvFolders.setVisibility(View.INVISIBLE);
        mTvEmptyMessage.setVisibility(View.GONE);
    }

    private void showVaultListView() {
        mRvFolders.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mTvEmptyMessage.setVisibility(View.GONE);
    }

    public void showNoFilesMessage() {
        mTvEmptyMessage.setVisibility(View.VISIBLE);
        mRvFolders.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    private void openFolder(VaultPathItem pathItem) {
        // The navigation path is updated first, then the listing for that folder id is requested;
        // the list changes when onVaultListLoaded arrives.
        mVnvNavigation.openFolder(pathItem);
        mVaultManager.loadVaultListForFolderForDialog(pathItem.getFolderId(), mRelationshipId);
    }

    @Subscribe
    public void onVaultListLoaded(VaultFileListForDialog mVaultFileList) {
        // Rebuilds the navigation path from the listing's parallel name and id paths.
        ArrayList<VaultPathItem> folderPathInfoList =
                mVaultManager.buildFullFolderPath(mVaultFileList.getFullFolderNamePath(),
                        mVaultFileList.getFullFolderIdPath());
        mVaultManager.updateActiveFoldersList(folderPathInfoList);
        mTvVaultSizeMb.setText(mVaultManager.composeSizeMb(mVaultFileList.getCurrDirSize()));
        // The folder being shown becomes the paste destination; its id and the ids of the files
        // being transferred are passed in when the folder list is built.
        mDestinationFolder = mVaultManager.composeDestinationFolder(mVaultFileList);
        mRvAdapter.clearRecyclerView();
        ArrayList<FileInfo> folderList =
                mVaultManager.composeFolderList(mVaultFileList.getFileList(), mDestinationFolder.getFolderId(), getIdsList());
        // Folders are sorted by name and the progress dialog is dismissed; an empty result shows
        // the empty message in place of the list.
        Collections.sort(folderList, FileInfo.NAME_COMPARATOR);
        mRvAdapter.setFolders(folderList);
        ProgressManager.dismiss();
        if (folderList.size() > 0) {
            showVaultListView();
        } else {
            showNoFilesMessage();
        }
    }

    @Override
    public void onHomeNavigationClick() {
        showProgressBar();
        // Home clears the stored folder path and reloads the root, id -1, with the progress bar
        // shown until that listing arrives.
        mVaultManager.clearActiveFoldersList();
        mVaultManager.loadVaultListForFolderForDialog(-1L, mRelationshipId);
    }

    @Override
    public void onPathItemClick(@NonNull VaultPathItem pathItem) {
        openFolder(pathItem);
    }

    @Override
    public void onFolderItemClick(@NonNull FileInfo folder) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The folder id must be a numeric string or Long.parseLong throws
            // NumberFormatException; without a network connection the tap is ignored.
            openFolder(new VaultPathItem(Long.parseLong(folder.id), folder.name));
        }
    }

    @Override
    public void onInternetStateChanged(NetworkInfo.State state) {
        super.onInternetStateChanged(state);
        // Paste is enabled only while the state is CONNECTED; every other state disables it.
        if (state == NetworkInfo.State.CONNECTED) {
            mBtnPaste.setEnabled(true);
        } else {
            mBtnPaste.setEnabled(false);
        }
    }

    /**
     * Passes network and request errors to the base fragment's handlers.
     */
    public void handleErrorNetworkConnection(@NonNull NetworkConnectionErrorEvent networkConnectionErrorEvent) {
        onNetworkConnectionError(networkConnectionErrorEvent);
    }

    public void handleErrorRequestFailed(@NonNull FailedResultEvent failedResultEvent) {
        onRequestFailed(failedResultEvent);
    }

    @Override
    public boolean isSupportingInternetStateBar() {
        return true;
    }

    /**
     * Collects the ids of the files being transferred, in order; for example, files with ids "7"
     * and "9" give ["7", "9"].
     */
    private ArrayList<String> getIdsList() {
        ArrayList<String> list = new ArrayList<>();
        for (MovedVaultFileInfo info : filesInfo) {
            list.add(info.getFileId());
        }
        return list;
    }
}
