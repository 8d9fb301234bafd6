/*
 * Turns navigation requests into Android intents launched from whichever activity was last
 * reported through onTopActivityChanged. Every method reads that one topActivity field, so it must
 * be set before any navigation call. Methods that expect a result start the target through the
 * fragment hosted in android.R.id.content, so the result comes back to that fragment under a
 * request code from ActivityUtils. Other methods finish the top activity, some after setting a
 * result for its caller. Preview destinations share one pattern: a nested Bundle under
 * "ARG_BUNDLE" that differs only in its source flag.
 */
package com.fenvonia.ao.clean_architecture.presentation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.fenvonia.ao.clean_architecture.domain.auth.entities.AuthResult;
import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContactSourceType;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.SecurityCodeActivity;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.FieldsToVerify;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.SecurityCodeTempCredentials;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.JitsiActivity;
import com.fenvonia.ao.clean_architecture.presentation.invite.SelectContactsActivity;
import com.fenvonia.ao.clean_architecture.presentation.invite.new_user.NewUserActivity;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewViewerActivity;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewData;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.MovedVaultFileInfo;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create.VaultVersionedCreateActivity;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create.VaultVersionedCreateArguments;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.list.VaultVersionedListActivity;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.ui.ItemDetailsActivity;
import com.fenvonia.ao.ui.PinCodeActivity;
import com.fenvonia.ao.ui.SendMessageActivity;
import com.fenvonia.ao.ui.SplashActivity;
import com.fenvonia.ao.ui.TransferVaultFilesActivity;
import com.fenvonia.ao.utils.ActivityUtils;

import java.util.ArrayList;

public class Router {

    /**
     * The only state of this class: the activity whose context, task and fragment manager every
     * navigation method uses. It is replaced, possibly with null, only by onTopActivityChanged.
     */
    private Activity topActivity;

    /**
     * Callers report activity changes here. After a null is passed, no navigation should be
     * requested until a new activity is reported, because every method dereferences the field.
     */
    public void onTopActivityChanged(@Nullable Activity activity) {
        this.topActivity = activity;
    }

    /**
     * Starts the security code screen from the content fragment rather than the activity, so the
     * REQUEST_CODE_SECURITY_CODE result is delivered to that fragment. The top activity must be a
     * FragmentActivity, or the cast throws ClassCastException.
     */
    public void navigateFromLoginToSecurityCode(@NonNull SecurityCodeTempCredentials tempCredentials) {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Intent intent = new Intent(fragment.getActivity(), SecurityCodeActivity.class);
        intent.putExtra("ARG_TEMP_CREDENTIALS", tempCredentials);
        fragment.startActivityForResult(intent, ActivityUtils.REQUEST_CODE_SECURITY_CODE);
    }

    /**
     * Closes the security code screen and hands its outcome back to whoever started it for result.
     * A null authResult is treated as a cancel and returns no data.
     */
    public void navigateFromSecurityCodeToLogin(@Nullable AuthResult authResult) {
        if (authResult != null) {
            Intent intent = new Intent();
            // The PIN extras are added only when a PIN step is required. The token goes under the
            // same "ARG_TEMP_CREDENTIALS" key that was used to start this screen.
            if (authResult.isPinRequired()) {
                intent.putExtra("ARG_TEMP_CREDENTIALS", authResult.getToken());
                intent.putExtra("ARG_SET_NEW_PIN_FLAG", authResult.isNewPinSetting());
                intent.putExtra("ARG_SET_PIN_REQ_FLAG", true);
            }
            // The login event is returned on every successful result, whether or not the PIN
            // extras were added.
            intent.putExtra("user_login_event", authResult.getCompatUserLoginEvent());
            topActivity.setResult(Activity.RESULT_OK, intent);
        } else {
            topActivity.setResult(Activity.RESULT_CANCELED);
        }
        // Finishing after setResult lets the stored result reach the fragment waiting on
        // REQUEST_CODE_SECURITY_CODE.
        topActivity.finish();
    }

    /**
     * Opens the same security code screen and uses the same request code as the login path. It
     * passes FieldsToVerify under "ARG_FIELDS_TO_VERIFY" instead of temporary credentials.
     */
    public void navigateFromMyAccountToSecurityCode(@NonNull FieldsToVerify fieldsToVerify) {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Intent intent = new Intent(fragment.getActivity(), SecurityCodeActivity.class);
        intent.putExtra("ARG_FIELDS_TO_VERIFY", fieldsToVerify);
        fragment.startActivityForResult(intent, ActivityUtils.REQUEST_CODE_SECURITY_CODE);
    }

    public void navigateFromSecurityCodeToMyAccount(boolean success) {
        // true maps to RESULT_OK and false to RESULT_CANCELED. Neither case carries a data intent.
        topActivity.setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        topActivity.finish();
    }

    /**
     * Starts the PIN screen as a plain activity, so no result is awaited. isNewPinSetting is
     * stored under "ARG_SET_NEW_PIN_FLAG", the same key navigateFromSecurityCodeToLogin uses.
     */
    public void navigateToPinCode(boolean isPinAfter401, boolean isLoginFlow, boolean isNewPinSetting, boolean isShareFlow) {
        Intent intent = new Intent(topActivity, PinCodeActivity.class);
        intent.putExtra("ARG_PIN_AFTER_401", isPinAfter401);
        intent.putExtra("ARG_IS_LOGIN_FLOW", isLoginFlow);
        intent.putExtra("ARG_IS_SHARE_FLOW", isShareFlow);
        intent.putExtra("ARG_SET_NEW_PIN_FLAG", isNewPinSetting);
        topActivity.startActivity(intent);
    }

    public void navigateFromPinCode() {
        topActivity.finish();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK together with FLAG_ACTIVITY_CLEAR_TASK clears every activity in the
     * task and makes the splash screen its new root, so Back cannot return to earlier screens.
     */
    public void logoutUser() {
        Intent intent = new Intent(topActivity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        topActivity.startActivity(intent);
    }

    /**
     * Starts the call screen directly from the activity with role "I" and the recording flag. No
     * result is awaited.
     */
    public void navigateToCallScreen(boolean isRecordingAllowed) {
        Intent intent = new Intent(topActivity, JitsiActivity.class);
        intent.putExtra("role", "I");
        intent.putExtra("need_recording", isRecordingAllowed);
        topActivity.startActivity(intent);
    }

    /**
     * Opens item details for a vault file, addressed by a URI that AoContract builds from fileId.
     * It is started through the content fragment, so the result returns there under
     * REQUEST_CODE_FILE_CHANGED.
     */
    public void navigateFromVaultToEventDetails(@NonNull String fileId, @NonNull String itemType) {
        FragmentManager fragmentManager = ((FragmentActivity) topActivity).getSupportFragmentManager();
        Intent intent = new Intent(topActivity, ItemDetailsActivity.class);
        intent.putExtra("item_type", itemType);
        intent.putExtra("ARG_BACK_TO_HISTORY", false);
        intent.putExtra("ARG_FROM_VAULT", true);
        intent.setData(AoContract.FileAccessLogContract.buildVaultFileUri(fileId));
        Fragment fragment = fragmentManager.findFragmentById(android.R.id.content);
        fragment.startActivityForResult(intent, ActivityUtils.REQUEST_CODE_FILE_CHANGED);
    }

    /**
     * Preview arguments: the item list is stored as Serializable, the chosen position as a String,
     * plus the managed-offline-files flag. All of them are nested in one Bundle, and the screen is
     * started without awaiting a result.
     */
    public void navigateFromManagedOfflineFilesToPreviewView(@NonNull PreviewData previewData) {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("ARG_PREVIEW_LIST", previewData.getItems());
        mBundle.putString("ARG_PREVIEW_CHOSEN_POSITION", previewData.getPositionOfChosenFile());
        mBundle.putBoolean("ARG_FROM_MANAGED_OFFLINE_FILES", true);
        Intent intent = new Intent(topActivity, PreviewViewerActivity.class);
        intent.putExtra("ARG_BUNDLE", mBundle);
        fragment.startActivity(intent);
    }

    /**
     * Builds exactly the same cleared-task splash intent as logoutUser.
     */
    public void startAppAgain() {
        Intent intent = new Intent(topActivity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        topActivity.startActivity(intent);
    }

    /**
     * Same preview pattern as the other preview methods, marked with "ARG_FROM_EMAIL".
     */
    public void navigateFromSendMessageToPreviewView(@NonNull PreviewData previewData) {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("ARG_PREVIEW_LIST", previewData.getItems());
        mBundle.putString("ARG_PREVIEW_CHOSEN_POSITION", previewData.getPositionOfChosenFile());
        mBundle.putBoolean("ARG_FROM_EMAIL", true);
        Intent intent = new Intent(topActivity, PreviewViewerActivity.class);
        intent.putExtra("ARG_BUNDLE", mBundle);
        fragment.startActivity(intent);
    }

    /**
     * Unlike the other methods here, this one checks for a missing content fragment and returns
     * without navigating. The file-info flag is always set; the vault and version-history flags
     * come from the caller.
     */
    public void navigateFromItemDetailsToPreviewView(@NonNull PreviewData previewData, boolean isFromVault, boolean isVersionHistory) {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) return;
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("ARG_PREVIEW_LIST", previewData.getItems());
        mBundle.putString("ARG_PREVIEW_CHOSEN_POSITION", previewData.getPositionOfChosenFile());
        mBundle.putBoolean("ARG_FROM_FILE_INFO", true);
        mBundle.putBoolean("ARG_FROM_VAULT", isFromVault);
        mBundle.putBoolean("ARG_FROM_VERSION_HISTORY", isVersionHistory);
        Intent intent = new Intent(topActivity, PreviewViewerActivity.class);
        intent.putExtra("ARG_BUNDLE", mBundle);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing PreviewViewerActivity in this task to
        // the front instead of creating a second one. The result still returns to the fragment
        // under REQUEST_CODE_PREVIEW_CLOSED.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        fragment.startActivityForResult(intent, ActivityUtils.REQUEST_CODE_PREVIEW_CLOSED);
    }

    /**
     * folderId may be null, in which case a null String is stored under "folder_id". Note this key
     * is lower-case, unlike the other ARG_ keys.
     */
    public void navigateFromVaultToVersionList(@NonNull String fileId, @Nullable String folderId) {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Intent intent = new Intent(topActivity, VaultVersionedListActivity.class);
        intent.putExtra("ARG_FILE_ID", fileId);
        intent.putExtra("folder_id", folderId);
        fragment.startActivity(intent);
    }

    /**
     * Started without awaiting a result. The file-info and version-history variants below pass the
     * same arguments but wait for REQUEST_CODE_VAULT_VERSIONED_CREATE.
     */
    public void navigateFromVaultToVersionedCreated(@NonNull VaultVersionedCreateArguments arguments) {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Intent intent = new Intent(topActivity, VaultVersionedCreateActivity.class);
        intent.putExtra("ARG_VAULT_VERSIONED_CREATE_ARGUMENTS", arguments);
        fragment.startActivity(intent);
    }

    /**
     * Closes the top activity without setting a result, which has the same effect as
     * navigateFromPinCode.
     */
    public void navigateBack() {
        topActivity.finish();
    }

    /**
     * Same preview pattern, marked with "ARG_FROM_QUICK_EMAIL".
     */
    public void navigateFromQuickEmailToPreviewView(@NonNull PreviewData previewData) {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("ARG_PREVIEW_LIST", previewData.getItems());
        mBundle.putString("ARG_PREVIEW_CHOSEN_POSITION", previewData.getPositionOfChosenFile());
        mBundle.putBoolean("ARG_FROM_QUICK_EMAIL", true);
        Intent intent = new Intent(topActivity, PreviewViewerActivity.class);
        intent.putExtra("ARG_BUNDLE", mBundle);
        fragment.startActivity(intent);
    }

    /**
     * The contact source type travels as an extra. The picker's result returns to the content
     * fragment under REQUEST_CODE_ADD_CONTACTS.
     */
    public void navigateToSelectContactsActivity(@NonNull InviteContactSourceType sourceType) {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Intent intent = new Intent(topActivity, SelectContactsActivity.class);
        intent.putExtra("ARG_INVITE_CONTACT_TYPE", sourceType);
        fragment.startActivityForResult(intent, ActivityUtils.REQUEST_CODE_ADD_CONTACTS);
    }

    /**
     * Always passes ARG_EDIT_MODE as false. The result returns to the content fragment under
     * REQUEST_CODE_ADD_NEW_USER.
     */
    public void navigateToNewUserActivity() {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Intent intent = new Intent(topActivity, NewUserActivity.class);
        intent.putExtra("ARG_EDIT_MODE", false);
        fragment.startActivityForResult(intent, ActivityUtils.REQUEST_CODE_ADD_NEW_USER);
    }

    public void navigateFromFileInfoToVersionedCreated(@NonNull VaultVersionedCreateArguments arguments) {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Intent intent = new Intent(topActivity, VaultVersionedCreateActivity.class);
        intent.putExtra("ARG_VAULT_VERSIONED_CREATE_ARGUMENTS", arguments);
        fragment.startActivityForResult(intent, ActivityUtils.REQUEST_CODE_VAULT_VERSIONED_CREATE);
    }

    /**
     * The list is sent as a Parcelable ArrayList and operationType as a plain int under
     * "ARG_FILE_TRANSFER_OPERATION".
     */
    public void navigateToTransferFilesActivity(@NonNull ArrayList<MovedVaultFileInfo> selectedFilesIds, @Nullable String selectedFileName, int operationType) {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Intent intent = new Intent(topActivity, TransferVaultFilesActivity.class);
        intent.putExtra("ARG_FILE_TRANSFER_OPERATION", operationType);
        intent.putParcelableArrayListExtra("ARG_SELECTED_FILE", selectedFilesIds);
        // The name is attached only when exactly one file is selected. With zero or two or more
        // files, ARG_FILE_NAME is absent even if selectedFileName is non-null.
        if (selectedFilesIds.size() == 1)
            intent.putExtra("ARG_FILE_NAME", selectedFileName);
        fragment.startActivityForResult(intent, ActivityUtils.REQUEST_CODE_FILE_TRANSFER_TO_VAULT);
    }

    /**
     * Builds the same intent as navigateFromVaultToEventDetails, plus ARG_FROM_VERSION_HISTORY set
     * to true. Both use the same request code.
     */
    public void navigateFromVersionHistoryToEventDetails(@NonNull String fileId, @NonNull String itemType) {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Intent intent = new Intent(topActivity, ItemDetailsActivity.class);
        intent.putExtra("item_type", itemType);
        intent.putExtra("ARG_BACK_TO_HISTORY", false);
        intent.putExtra("ARG_FROM_VAULT", true);
        intent.putExtra("ARG_FROM_VERSION_HISTORY", true);
        intent.setData(AoContract.FileAccessLogContract.buildVaultFileUri(fileId));
        fragment.startActivityForResult(intent, ActivityUtils.REQUEST_CODE_FILE_CHANGED);
    }

    /**
     * Same preview pattern, with both the version-history and vault flags set to true.
     */
    public void navigateFromVersionHistoryToPreviewView(@NonNull PreviewData previewData) {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("ARG_PREVIEW_LIST", previewData.getItems());
        mBundle.putString("ARG_PREVIEW_CHOSEN_POSITION", previewData.getPositionOfChosenFile());
        mBundle.putBoolean("ARG_FROM_VERSION_HISTORY", true);
        mBundle.putBoolean("ARG_FROM_VAULT", true);
        Intent intent = new Intent(topActivity, PreviewViewerActivity.class);
        intent.putExtra("ARG_BUNDLE", mBundle);
        fragment.startActivity(intent);
    }

    public void navigateFromVersionHistoryToVersionedCreated(@NonNull VaultVersionedCreateArguments arguments) {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Intent intent = new Intent(topActivity, VaultVersionedCreateActivity.class);
        intent.putExtra("ARG_VAULT_VERSIONED_CREATE_ARGUMENTS", arguments);
        fragment.startActivityForResult(intent, ActivityUtils.REQUEST_CODE_VAULT_VERSIONED_CREATE);
    }

    /**
     * Same preview pattern, marked with "ARG_FROM_VERSIONED_CREATE".
     */
    public void navigateFromVersionedCreatedToPreviewView(@NonNull PreviewData previewData) {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("ARG_PREVIEW_LIST", previewData.getItems());
        mBundle.putString("ARG_PREVIEW_CHOSEN_POSITION", previewData.getPositionOfChosenFile());
        mBundle.putBoolean("ARG_FROM_VERSIONED_CREATE", true);
        Intent intent = new Intent(topActivity, PreviewViewerActivity.class);
        intent.putExtra("ARG_BUNDLE", mBundle);
        fragment.startActivity(intent);
    }

    /**
     * messageId must parse as a decimal long, or Long.parseLong throws NumberFormatException
     * before any navigation happens. For example, "42" yields the URI built from 42. Unlike the
     * vault detail calls, this passes item type "E" and ARG_BACK_TO_HISTORY as true.
     */
    public void navigateFromItemDetailsToMessageItemDetails(@NonNull String messageId) {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Intent intent = new Intent(topActivity, ItemDetailsActivity.class);
        intent.setData(AoContract.MessageLogContract.buildUri(Long.parseLong(messageId)));
        intent.putExtra("item_type", "E");
        intent.putExtra("ARG_BACK_TO_HISTORY", true);
        fragment.startActivity(intent);
    }

    /**
     * Opens the message composer with a subject, reply body, type and reply flag. It is started
     * from the content fragment without awaiting a result.
     */
    public void navigateToSendMessage(@NonNull String subject, @NonNull String replyBody, @NonNull String messageType, boolean isFromReply) {
        Fragment fragment = ((FragmentActivity) topActivity).getSupportFragmentManager().findFragmentById(android.R.id.content);
        Intent intent = new Intent(topActivity, SendMessageActivity.class);
        intent.putExtra("message_type", messageType);
        intent.putExtra("message_subject", subject);
        intent.putExtra("message_reply_body", replyBody);
        intent.putExtra("ARG_OPENED_FOR_REPLY", isFromReply);
        fragment.startActivity(intent);
    }
}
