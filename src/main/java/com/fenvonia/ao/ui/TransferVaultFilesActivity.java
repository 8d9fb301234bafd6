/*
 * Copies or moves selected vault files, either into another folder of the picked relationship's
 * vault or into group vaults of selected relationships. onCreate validates the intent extras into
 * a TransferContent and shows FileDestinationFragment for vault operations or
 * DestinationRelationshipsFragment for group-vault ones; the two listener callbacks then start the
 * AOService request. Completion, network and failure events arrive through EventBus. On success
 * the activity sends a PubNub vault event and returns RESULT_OK with a composed message, and on
 * failure isOperationProceedByActivity decides who shows the error.
 */
package com.fenvonia.ao.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.DialogArgumentsBuilder;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.MovedVaultFileInfo;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.vaultevents.FileCopiedEvent;
import com.fenvonia.ao.eventbus.vaultevents.VaultFileMovedEvent;
import com.fenvonia.ao.io.models.vault.DestinationFolder;
import com.fenvonia.ao.io.models.vault.TransferContent;
import com.fenvonia.ao.provider.AoAsyncQueryHandler;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.fragments.DestinationRelationshipsFragment;
import com.fenvonia.ao.ui.fragments.FileDestinationFragment;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.ProgressManager;
import com.fenvonia.ao.utils.Utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.ListIterator;

import org.greenrobot.eventbus.Subscribe;

public class TransferVaultFilesActivity extends BaseActivity implements FileDestinationFragment.OnDestinationFolderChooseListener,
        DestinationRelationshipsFragment.OnDestinationRelationshipsSelectedListener {
    /**
     * Operation codes read from ARG_FILE_TRANSFER_OPERATION and sent back in the result; the two
     * copy codes select copy requests and the copied wording.
     */
    public static final int COPY_TO_ANOTHER_GROUP_VAULT = 101;
    public static final int MOVE_TO_ANOTHER_GROUP_VAULT = 102;
    public static final int COPY_TO_VAULT = 104;
    public static final int MOVE_TO_VAULT = 103;

    /**
     * Default used when the extra is missing, which makes onCreate throw.
     */
    private static final int UNDEFINED = 100;

    private static final String TAG = TransferVaultFilesActivity.class.getSimpleName();

    /**
     * Holds the operation, the selected files, the single-file name, the chosen relationships and
     * the destination folder name; it is filled step by step and read when the success message is
     * composed.
     */
    private TransferContent mTransferContent;
    /**
     * True once the activity itself has sent the request, so a failure is shown as a plain error;
     * false while a destination fragment is in charge and handles failures itself.
     */
    private boolean isOperationProceedByActivity;

    /**
     * Limits composeSuccessMessage's int parameter to these codes for lint checks only; SOURCE
     * retention keeps the annotation out of the compiled class.
     */
    @IntDef({COPY_TO_ANOTHER_GROUP_VAULT, MOVE_TO_ANOTHER_GROUP_VAULT, COPY_TO_VAULT, MOVE_TO_VAULT, UNDEFINED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Operation {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();

        // Extras, a defined operation and a non-null file list are all required; if any one is
        // missing, an IllegalArgumentException is thrown before any fragment is shown.
        if (args == null) {
            throw new IllegalArgumentException("Extras is empty. Please add to intent operation and files id.");
        }

        mTransferContent = new TransferContent();
        mTransferContent.setOperation(args.getInt("ARG_FILE_TRANSFER_OPERATION", UNDEFINED));
        mTransferContent.setMovedFiles(args.<MovedVaultFileInfo>getParcelableArrayList("ARG_SELECTED_FILE"));

        if (mTransferContent.getOperation() == UNDEFINED)
            throw new IllegalArgumentException("Please add type of operation to Extras, it is impossible to continue without it.");

        if (mTransferContent.getMovedFiles() == null)
            throw new IllegalArgumentException("Please add id of files to Extras, it is impossible to continue without them.");

        // The file name is read only for a single file, which matches composeSuccessMessage: it
        // quotes the name for one file and prints a count otherwise.
        if (mTransferContent.getMovedFiles().size() < 2)
            mTransferContent.setFileName(args.getString("ARG_FILE_NAME"));

        Bundle arguments = new Bundle();
        arguments.putInt("ARG_FILE_TRANSFER_OPERATION", mTransferContent.getOperation());
        // Vault operations go straight to choosing a folder of the picked relationship, so that
        // fragment gets the files and the sender and relationship names; group-vault operations
        // first ask for relationships and receive only the operation code.
        if (mTransferContent.getOperation() == COPY_TO_VAULT || mTransferContent.getOperation() == MOVE_TO_VAULT) {
            mCurrentFragment = new FileDestinationFragment();
            arguments.putParcelableArrayList("ARG_SELECTED_FILE", mTransferContent.getMovedFiles());
            arguments.putString("sender_dn", PrefsUtils.getUserPersonalName());
            arguments.putSerializable("rel_dn", PrefsUtils.getPickedRelationshipName());
            arguments.putString("ARG_REL_SELECTED_IDS", PrefsUtils.getPickedRelationshipId());
        } else
            mCurrentFragment = new DestinationRelationshipsFragment();


        // On recreation the restored fragment is reused and the newly built one is discarded,
        // keeping mCurrentFragment pointed at what is on screen.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            mCurrentFragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mCurrentFragment).commit();
            isOperationProceedByActivity = false;
        } else {
            mCurrentFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onVaultFileCopied(FileCopiedEvent event) {
        PubnubManager.sendVaultEvent("move", null, PrefsUtils.getPickedRelationshipId(),
                PrefsUtils.getUserPersonalName(), PrefsUtils.getPickedRelationshipName());
        ProgressManager.dismiss();
        setResultAndFinishActivity();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onVaultFileMoved(VaultFileMovedEvent event) {
        // After a move, the local FilesInfo row of each moved file is deleted asynchronously
        // through the content provider before the result is returned.
        AoAsyncQueryHandler queryHandler = new AoAsyncQueryHandler(getContentResolver());
        for (String fileId : event.getFilesIds()) {
            queryHandler.startDelete(AoContract.FilesInfoContract.buildUri(fileId));
        }
        PubnubManager.sendVaultEvent("move", null, PrefsUtils.getPickedRelationshipId(),
                PrefsUtils.getUserPersonalName(), PrefsUtils.getPickedRelationshipName());
        ProgressManager.dismiss();
        setResultAndFinishActivity();
    }

    private void setResultAndFinishActivity() {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("ARG_FILE_TRANSFER_OPERATION", mTransferContent.getOperation());
        // The message is composed before the file list is cleared, so it still counts every
        // selected file.
        resultIntent.putExtra("ARG_FOLDER_DESTINATION_NAME", composeSuccessMessage(mTransferContent.getOperation(), mTransferContent.getMovedFiles().size()));
        setResult(Activity.RESULT_OK, resultIntent);
        mTransferContent.getMovedFiles().clear();
        finish();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onNetworkConnectionError(NetworkConnectionErrorEvent event) {
        // Network errors are forwarded only to the folder picker; while the relationship list is
        // showing they are ignored.
        if (mCurrentFragment instanceof FileDestinationFragment) {
            ((FileDestinationFragment) mCurrentFragment).handleErrorNetworkConnection(event);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onRequestFailed(FailedResultEvent event) {
        ProgressManager.dismiss();
        if (isOperationProceedByActivity) {
            showErrorWithoutAction(event.getErrorMessage());
        } else if (mCurrentFragment instanceof FileDestinationFragment) {
            ((FileDestinationFragment) mCurrentFragment).handleErrorRequestFailed(event);
        }
    }

    @Override
    public void onRelationshipsSelected(@NonNull ArrayList<String> selectedRelIds, @Nullable String gvName) {
        mTransferContent.setSelectedRelIds(selectedRelIds);
        if (selectedRelIds.size() > 1) {
            if (mTransferContent.getOperation() == COPY_TO_ANOTHER_GROUP_VAULT) {
                mTransferContent.setFolderName(gvName);
                copyToAnotherGroupVaultInternal(null, gvName);
            } else {
                mTransferContent.setFolderName(gvName);
                moveToAnotherGroupVaultInternal(null, gvName);
            }

            isOperationProceedByActivity = true;
        } else {

            getSupportFragmentManager().beginTransaction()
                    .addToBackStack(mCurrentFragment.getTag())
                    .commit();

            Bundle args = new Bundle();
            args.putString("ARG_REL_SELECTED_IDS", selectedRelIds.get(selectedRelIds.size() - 1));
            args.putInt("ARG_FILE_TRANSFER_OPERATION", mTransferContent.getOperation());
            args.putString("sender_dn", PrefsUtils.getUserPersonalName());
            args.putSerializable("rel_dn", PrefsUtils.getPickedRelationshipName());
            args.putParcelableArrayList("ARG_SELECTED_FILE", mTransferContent.getMovedFiles());

            mCurrentFragment = new FileDestinationFragment();
            mCurrentFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, mCurrentFragment)
                    .addToBackStack(mCurrentFragment.getTag())
                    .commit();
            isOperationProceedByActivity = false;
        }
    }

    @Override
    public void OnDestinationFolderChoose(@NonNull DestinationFolder destinationFolder) {
        // Set first so that a failure event during the request goes to showErrorWithoutAction and
        // not to the fragment.
        isOperationProceedByActivity = true;
        mTransferContent.setFolderName(destinationFolder.getFolderName());
        if (mTransferContent.getOperation() == COPY_TO_VAULT) {
            copyToInternal(destinationFolder.getFolderId());
        } else if (mTransferContent.getOperation() == MOVE_TO_VAULT) {
            moveToInternal(destinationFolder.getFolderId());
        } else if (mTransferContent.getOperation() == COPY_TO_ANOTHER_GROUP_VAULT) {
            // Group-vault operations that reach here come from the single-relationship path, so
            // they carry a folder id but no group-vault name.
            copyToAnotherGroupVaultInternal(destinationFolder.getFolderId(), null);
        } else {
            moveToAnotherGroupVaultInternal(destinationFolder.getFolderId(), null);
        }
    }

    private void copyToInternal(String destinationId) {
        ProgressManager.show(this);
        // All selected file ids are sent as one string produced by Utils.getSemicolonString, and
        // the remaining optional arguments are left null.
        AOService.copyVaultFileToNewFolder(this, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(),
                PrefsUtils.getPickedRelationshipId(), null, null, destinationId, null,
                Utils.getSemicolonString(mTransferContent.getFileIds()), null, null);
    }

    /**
     * Works on a copy of the file list, so filtering leaves mTransferContent unchanged. Files
     * already in the destination are dropped; if none remain, no request is sent and a move-error
     * dialog is shown instead.
     */
    private void moveToInternal(String destinationId) {
        TransferContent transferContent = new TransferContent();
        transferContent.setMovedFiles(new ArrayList<>(mTransferContent.getMovedFiles()));
        ArrayList<String> fileIds = removeFilesFromListIfNeeded(destinationId, transferContent);
        if (fileIds.size() > 0) {
            ProgressManager.show(this);
            AOService.moveVaultFileToNewFolder(this, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(),
                    PrefsUtils.getPickedRelationshipId(), fileIds, destinationId, null, null, null);
        } else {
            showErrorDialog();
        }
    }

    private void showErrorDialog() {
        DialogArgumentsBuilder dialogArgumentsBuilder = DialogArgumentsBuilder.builder(mLocalisationManager);
        dialogArgumentsBuilder.setTitle(R.string.n_move_error_title).setMessage(R.string.n_move_error_body)
                .setPositiveButtonMessage(R.string.misc_ok);
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        alertDialogFragment.setArguments(dialogArgumentsBuilder.getArguments());
        alertDialogFragment.show(getSupportFragmentManager(), AlertDialogFragment.TAG);
    }

    /**
     * Removes every file whose folder id equals the destination, treating a null or empty id on
     * either side as the folder "-1". For example, destination "" and a file with no folder id
     * both become "-1", so that file is dropped; the ids of the files that remain are returned.
     */
    private ArrayList<String> removeFilesFromListIfNeeded(@Nullable String destinationId, @NonNull TransferContent transferContent) {
        if (TextUtils.isEmpty(destinationId)) {
            destinationId = String.valueOf(-1L);
        }
        String fileDestination;
        ListIterator<MovedVaultFileInfo> iterator = transferContent.getMovedFiles().listIterator();
        while (iterator.hasNext()) {
            fileDestination = iterator.next().getFolderId();
            if (TextUtils.isEmpty(fileDestination)) {
                fileDestination = String.valueOf(-1L);
            }
            if (fileDestination.equals(destinationId)) {
                iterator.remove();
            }
        }
        return transferContent.getFileIds();
    }

    private void copyToAnotherGroupVaultInternal(@Nullable String destinationId, @Nullable String gvName) {
        String singleRelId = null;
        String multipleRelIds = null;
        // Exactly one relationship goes as singleRelId; otherwise the ids are converted with
        // Utils.getSemicolonString into multipleRelIds, and the other argument stays null.
        if (mTransferContent.getSelectedRelIds().size() == 1) {
            singleRelId = mTransferContent.getSelectedRelIds().get(0);
        } else {
            multipleRelIds = Utils.getSemicolonString(mTransferContent.getSelectedRelIds());
        }
        ProgressManager.show(this);

        AOService.copyVaultFileToNewFolder(this, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(),
                PrefsUtils.getPickedRelationshipId(), null, singleRelId, destinationId, null,
                Utils.getSemicolonString(mTransferContent.getFileIds()), multipleRelIds, gvName);
    }

    private void moveToAnotherGroupVaultInternal(@Nullable String destinationId, @Nullable String gvName) {
        ProgressManager.show(this);
        // Unlike the copy path, a move passes the relationship id list as it is, whatever its
        // size.
        AOService.moveVaultFileToNewFolder(this, PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(),
                PrefsUtils.getPickedRelationshipId(), mTransferContent.getFileIds(), destinationId,
                mTransferContent.getSelectedRelIds(), null, gvName);
    }

    /**
     * Fills the localized template in the order file part, verb form, folder name. For example,
     * copying 3 files uses the copied template, the plural verb form and the count format filled
     * with 3; moving 1 file uses the moved template, the singular form and the file name in single
     * quotes.
     */
    private String composeSuccessMessage(@Operation int operation, int filesCount) {
        boolean isInPlural = filesCount > 1;
        String message;
        if (operation == COPY_TO_VAULT || operation == COPY_TO_ANOTHER_GROUP_VAULT) {
            message = getLocalisedString(R.string.n_vault_successcopied_msg);
        } else {
            message = getLocalisedString(R.string.n_vault_successmoved_msg);
        }

        String formVerb;
        if (isInPlural) {
            formVerb = getLocalisedString(R.string.n_form_of_verb_have_for_msg);
        } else {
            formVerb = getLocalisedString(R.string.n_form_of_verb_has_for_msg);
        }

        String filesName;
        if (isInPlural) {
            filesName = String.format(getLocalisedString(R.string.n_vault_items_count_format), filesCount);
        } else {
            filesName = String.format("'%s'", mTransferContent.getFileName());
        }

        return String.format(message, filesName, formVerb, mTransferContent.getFolderName());
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(getLocalisedString(title));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home behaves like back, and true is returned for every item, not only home.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first unwinds the destination-fragment transactions; only with an empty back stack
        // does it close the activity, and then without setting a result.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0)
            getSupportFragmentManager().popBackStack();
        else
            finish();
    }
}
