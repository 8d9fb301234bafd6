/*
 * Moves conversation files into a vault "Downloads" folder and deletes vault files, using a chain
 * of AOService requests whose replies arrive as bus events. A move first fetches the root vault
 * list, then finds or creates the Downloads folder. It then transfers the queued files one at a
 * time from the head of mFiles, removing each one when its transfer event arrives. A move of
 * several files first goes through MoveToVaultDialog, whose result comes back through
 * onActivityResult. A deletion sends every id in one request, then removes the matching provider
 * rows and finishes the activity with RESULT_OK. mOperation, mFiles and the count and name fields
 * are shared across these steps. The host must call onAttach, onDetach and onActivityResult.
 */
package com.fenvonia.ao.ui.delegate;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.old.MoveToVaultDialog;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.vaultevents.VaultFileDeletedEvent;
import com.fenvonia.ao.eventbus.vaultevents.VaultFileTransferredEvent;
import com.fenvonia.ao.eventbus.vaultevents.VaultFolderCreatedEvent;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.io.models.vault.VaultFileList;
import com.fenvonia.ao.provider.AoAsyncQueryHandler;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.fragments.base.BaseFragment;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.Subscribe;

public class TransferFilesToVaultDelegate {

    private static final String TAG = "TransferFilesToVaultDelegate";

    /**
     * "-1" is the root folder id, and it also means the Downloads folder was not found.
     */
    private final static String ROOT_FOLDER_ID = String.valueOf((long) -1);

    public static final int MOVE_TO_VAULT = 103;

    /**
     * Marks that no move is in progress; onVaultFileListReceive ignores file lists while this is
     * set.
     */
    private final static int UNDEFINED = 100;

    @IntDef(value = {
            MOVE_TO_VAULT,
            UNDEFINED
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface Operation {
    }

    private final BaseFragment mAttachedFragment;

    /**
     * The transfer queue; its head is the file whose transfer request is pending.
     */
    private LinkedList<FileInfo> mFiles;

    private String mDownloadsFolderId;

    @Operation
    private int mOperation;

    /**
     * These feed the success message; the name is set only when the count is 1.
     */
    private int mMoveToVaultFileCount;
    private String mMoveToVaultFileName;

    /**
     * Passed with every transfer request, so setMsgType and setConverseId must be called before a
     * move starts.
     */
    private String mMsgType;
    private String mConverseId;

    public TransferFilesToVaultDelegate(@NonNull BaseFragment attachedFragment) {
        mAttachedFragment = attachedFragment;
        mFiles = new LinkedList<>();
    }

    public void setMsgType(@NonNull String msgType) {
        mMsgType = msgType;
    }

    public void setConverseId(@NonNull String converseId) {
        mConverseId = converseId;
    }

    public void onAttach() {
        BusProvider.getInstance().register(this);
    }

    public void onDetach() {
        BusProvider.getInstance().unregister(this);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 7 is the request code of the move-to-vault dialog
        if (requestCode == ActivityUtils.REQUEST_CODE_FILE_TRANSFER_TO_VAULT) {
            if (resultCode == Activity.RESULT_OK) {
                // The dialog returns the files to move under "ARG_DATA". Their count is kept so a
                // move of several files gets the plural message.
                ArrayList<FileInfo> files = (ArrayList<FileInfo>) data.getSerializableExtra("ARG_DATA");
                mCountTransferedFiles = files.size();
                moveToVaultInternal(files);
            }
        }
    }

    /**
     * Nonzero only for moves that went through the dialog, and reset to 0 when a move completes; 0
     * or 1 selects the singular message.
     */
    private int mCountTransferedFiles;

    public void transferToVault(ArrayList<FileInfo> files, @Operation int operation) {
        // A null or empty list is logged and ignored, and no state is changed.
        if (files == null || files.isEmpty()) {
            Log.e(TAG, "Can't " + operationToString(operation) + " vault null or empty files.");
            return;
        }

        if (mFiles.size() > 0) {
            // Drops files left from an earlier run, so the queue holds only this request.
            mFiles.clear();
        }

        mOperation = operation;
        // For any other operation, only mOperation is stored and no request is made.
        if (mOperation == MOVE_TO_VAULT) {
            // Move only FILES to vault;
            if (files.size() > 1) {
                DialogFragment vaultMoveDialog = MoveToVaultDialog.newInstance(files);
                // The dialog's result reaches the target fragment, which must forward it to
                // onActivityResult here with this request code.
                vaultMoveDialog.setTargetFragment(mAttachedFragment, ActivityUtils.REQUEST_CODE_FILE_TRANSFER_TO_VAULT);
                vaultMoveDialog.show(mAttachedFragment.getFragmentManager(), MoveToVaultDialog.TAG);
            } else {
                moveToVaultInternal(files);
            }
        }
    }

    private static String operationToString(@Operation int operation) {
        // The argument is ignored, and the same text is returned for every operation.
        return "move to own";
    }

    private void moveToVaultInternal(@NonNull ArrayList<FileInfo> files) {
        mMoveToVaultFileCount = files.size();
        if(mMoveToVaultFileCount == 1) {
            mMoveToVaultFileName = files.get(0).name;
        }
        mFiles.addAll(files);
        // The progress stays until the last transfer or the deletion event dismisses it.
        ProgressManager.show(mAttachedFragment.getActivity());
        // STEP ONE: Get file list from server.
        AOService.getVaultFileList(mAttachedFragment.getActivity(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(), PrefsUtils.getPickedRelationshipId(), -1L, false);
    }

    public void removeFiles(@NonNull ArrayList<FileInfo> files) {
        int count = files.size();
        ArrayList<String> filesIds = new ArrayList<>();
        for (FileInfo file : files) {
            filesIds.add(file.id);
        }
        // Sets the same count and name fields as a move, so showSuccessMessage can build the
        // delete message.
        mMoveToVaultFileCount = count;
        if(mMoveToVaultFileCount == 1) {
            mMoveToVaultFileName = files.get(0).name;
        }
        mFiles.addAll(files);
        ProgressManager.show(mAttachedFragment.getActivity());
        // Remove files from vault
        AOService.deleteVaultFile(mAttachedFragment.getActivity(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(), PrefsUtils.getPickedRelationshipId(), filesIds);
    }

    @Subscribe
    public void onVaultFileListReceive(VaultFileList data) {
        // STEP TWO: Find 'Downloads' folder id
        if (mOperation == MOVE_TO_VAULT) {
            // Starts at the root sentinel and stays there if no entry matches the name.
            mDownloadsFolderId = ROOT_FOLDER_ID;
            String downloadsDirName = mAttachedFragment.getString(R.string.downloads);
            for (FileInfo dir : data.fileList) {
                // Compares exact names with the localized "downloads" string, and the first match
                // wins.
                if (dir.name.equals(downloadsDirName)) {
                    mDownloadsFolderId = dir.id;
                    break;
                }
            }

            // A found folder starts the transfer of the head file; otherwise the folder is created
            // under the root, and onFolderCreated continues the chain.
            if (!mDownloadsFolderId.equals(ROOT_FOLDER_ID)) {
                // STEP THREE: Transfer file to vault
                transferConverseFile(mFiles.getFirst().id);
            } else {
                // STEP THREE: Create Downloads folder in vault
                AOService.createVaultFileFolder(mAttachedFragment.getActivity(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(), PrefsUtils.getPickedRelationshipId(), downloadsDirName, -1L);
            }
        }
    }

    @Subscribe
    public void onVaultFileTransferred(VaultFileTransferredEvent data) {
        // One event is sent for each transferred file, not once per batch.
        PubnubManager.sendVaultEvent("move_to_vault", null, PrefsUtils.getPickedRelationshipId(), PrefsUtils.getUserPersonalName(), PrefsUtils.getPickedRelationshipName());
        // Check for more files to move to vault.
        mFiles.removeFirst();
        if (mFiles.isEmpty()) {
            // Runs before clearOperationValue, because formatMessageAccordingToFilesCount reads
            // mOperation to choose between the move count and mFiles.
            showSuccessMessage(data);
            ProgressManager.dismiss();
            clearOperationValue();
            mCountTransferedFiles = 0;
        } else {
            // The next file goes to the same folder, which keeps the transfers one at a time.
            transferConverseFile(mFiles.getFirst().id);
        }
    }

    @Subscribe
    public void onFolderCreated(VaultFolderCreatedEvent event) {
        // The new folder's id replaces the root sentinel, so this and every later transfer in the
        // batch goes into it.
        mDownloadsFolderId = event.getFolderId();
        // STEP THREE: Transfer file to vault
        transferConverseFile(mFiles.getFirst().id);
    }

    private void transferConverseFile(@NonNull String fileId) {
        AOService.transferConverseFileToVault(mAttachedFragment.getActivity(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(), PrefsUtils.getPickedRelationshipId(), mMsgType, mConverseId, fileId, mDownloadsFolderId);
    }

    @Subscribe
    public void onVaultFileDeleted(VaultFileDeletedEvent event) {
        // Runs before mFiles.clear, because for a non-move operation the message takes its count
        // or file name from mFiles.
        showSuccessMessage(event);
        // Files deleted from the vault are deleted from the db as well
        AoAsyncQueryHandler qhandler = new AoAsyncQueryHandler(mAttachedFragment.getActivity().getContentResolver());
        for (String id : event.getFilesIds()) {
            // Each deleted vault file's row is removed from the local provider, one delete per id.
            qhandler.startDelete(AoContract.FilesInfoContract.buildUri(id));
        }
        PubnubManager.sendVaultEvent("delete", null, PrefsUtils.getPickedRelationshipId(), PrefsUtils.getUserPersonalName(), PrefsUtils.getPickedRelationshipName());
        mFiles.clear();
        ProgressManager.dismiss();
        clearOperationValue();
        // Now finish activity
        sendResult();
    }

    private void sendResult() {
        // The host activity closes with RESULT_OK once the deletion succeeds.
        mAttachedFragment.getActivity().setResult(Activity.RESULT_OK);
        mAttachedFragment.getActivity().finish();
    }

    private void showSuccessMessage(Object eventObj) {
        String msgFormat = null;
        if (eventObj instanceof VaultFileTransferredEvent) {
            // A count of 0 (a single file that skipped the dialog) or 1 uses the singular format;
            // larger counts fill the plural format with the count first.
            if (mCountTransferedFiles == 0 || mCountTransferedFiles == 1) {
                msgFormat = mAttachedFragment.getLocalisedString(R.string.n_and_vault_successmoved_msg);
            } else {
                msgFormat = String.format(mAttachedFragment.getLocalisedString(R.string.n_and_vault_successmoved_msg_files), mCountTransferedFiles);
            }
        } else if (eventObj instanceof VaultFileDeletedEvent) {
            msgFormat = mAttachedFragment.getLocalisedString(R.string.n_and_vault_successdeleted_msg);
        }

        // Event types other than the two above show no message.
        if (msgFormat == null) {
            return;
        }
        msgFormat = formatMessageAccordingToFilesCount(msgFormat);

        mAttachedFragment.showSuccessMessage(msgFormat);
    }

    private String formatMessageAccordingToFilesCount(String format) {

        String itemsCountString;
        int filesCount = 0;
        // During a move the stored count is used; otherwise the current size of mFiles is.
        if(mOperation == MOVE_TO_VAULT) {
            filesCount = mMoveToVaultFileCount;
        } else {
            filesCount = mFiles.size();
        }

        // For example, 3 files use the localized count format, while a single move of "a.pdf"
        // gives "'a.pdf'". The result fills the %s of the chosen message.
        if(filesCount > 1) {
            itemsCountString = mAttachedFragment.getLocalisedString(R.string.n_vault_items_count_format);
            itemsCountString = String.format(itemsCountString, filesCount);
        } else {
            if(mOperation == MOVE_TO_VAULT) {
                itemsCountString = String.format("'%s'", mMoveToVaultFileName);
            } else {
                FileInfo file = mFiles.getFirst();
                itemsCountString = String.format("'%s'", file.name);
            }
        }

        return String.format(format, itemsCountString);
    }

    public void clearOperationValue() {
        // After this, file list events are ignored until transferToVault sets MOVE_TO_VAULT again.
        mOperation = UNDEFINED;
    }

    public boolean shouldHandleRequest(int requestCode) {
        // Lets the host route only this delegate's request code to onActivityResult.
        return requestCode == ActivityUtils.REQUEST_CODE_FILE_TRANSFER_TO_VAULT;
    }
}
