/*
 * Collects the string keys, request codes, loader ids and notification codes that the app's
 * screens use to pass data in intents and bundles and to match results back to the call that asked
 * for them, plus keyboard and argument helpers. Most request codes are built as the previous code
 * plus one, so inserting or reordering a line shifts every value after it. Each keyboard helper
 * looks up the input method service and hides or shows the soft keyboard for one window.
 * intentToFragmentArguments turns an activity's launch intent into a fragment's argument bundle.
 * Every field is a final constant, so nothing here carries state between calls.
 */
package com.fenvonia.ao.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Has only static members; callers use the constants and helpers directly, without creating an
 * instance.
 */
public class ActivityUtils {

    /**
     * A Bundle or Intent stores each entry under the constant's string value, not under the Java
     * field name. Renaming a field is harmless, but changing a value changes the key that every
     * reader and writer of that entry must agree on.
     */
    public static final String ARG_CONVERSE_ID = "ARG_CONVERSE_ID";             // converse Id
    public static final String ARG_DATA = "ARG_DATA";
    public static final String ARG_ID = "ARG_ID";                               // single element id, folder id, etc.
    public static final String ARG_ACTION = "ARG_ACTION";                       // action
    public static final String ARG_TYPE = "ARG_TYPE";                           // type
    /**
     * The value is lower case and differs from the field name, as with several keys below; any
     * code that reads this entry by a literal string must use "launch_request_code".
     */
    public static final String ARG_LAUNCH_REQUEST_CODE = "launch_request_code";
    public static final String ARG_USERNAME = "ARG_USERNAME";                   // username
    /**
     * The field name says token, but the stored key is "ARG_TEMP_CREDENTIALS"; any lookup by
     * literal string has to use that value.
     */
    public static final String ARG_TEMP_TOKEN = "ARG_TEMP_CREDENTIALS";         // temp token
    public static final String ARG_IS_LOGIN_FLOW = "ARG_IS_LOGIN_FLOW";
    public static final String ARG_CONFIRMED_ACTION_DIALOG_SELECTION = "ARG_CONFIRMED_ACTION_DIALOG_SELECTION"; // logout dialog selected logout/logout elsewhere
    public static final String ARG_TOKEN = "ARG_TOKEN";
    public static final String ARG_INVITED_USERS = "invited_users";
    public static final String ARG_INVITED_USER_INFO = "invited_user_info";
    public static final String ARG_DEFAULT_RELATIONSHIP_TYPE = "ARG_DEFAULT_RELATIONSHIP_TYPE";
    public static final String ARG_CURRENT_RELATIONSHIP_TYPE = "ARG_CURRENT_RELATIONSHIP_TYPE";
    public static final String ARG_EDIT_MODE = "ARG_EDIT_MODE";
    public static final String ARG_REL_ID = "rel_id";
    public static final String ARG_REL_NAME = "rel_name";
    public static final String ARG_REL_DN = "rel_dn";
    public static final String ARG_IS_MYSELF = "is_myself";
    public static final String ARG_ROLE = "role";
    public static final String ARG_RELATIONSHIP_NAME_ENTERED = "ARG_RELATIONSHIP_NAME_ENTERED";
    public static final String ARG_RELATIONSHIP_STATUS = "ARG_RELATIONSHIP_STATUS";
    public static final String ARG_FILE_TRANSFER_OPERATION = "ARG_FILE_TRANSFER_OPERATION";
    public static final String ARG_FILE_ID = "ARG_FILE_ID";
    public static final String ARG_FILE_PATH = "ARG_FILE_PATH";
    public static final String ARG_FILE_NEW_FOLDER_NAME = "ARG_FILE_NEW_FOLDER_NAME"; // for new folder
    public static final String ARG_FILE_NEW_FOLDER_PATH = "ARG_FILE_NEW_FOLDER_PATH"; // for new folder

    public static final String ARG_IS_FAVORITE = "ARG_IS_FAVORITE";
    public static final String ARG_FILE_NAME = "ARG_FILE_NAME";
    public static final String ARG_FOLDER_DESTINATION_NAME = "ARG_FOLDER_DESTINATION_NAME";
    public static final String ARG_DIALOG_TITLE = "ARG_DIALOG_TITLE";
    public static final String ARG_DIALOG_MESSAGE = "ARG_DIALOG_MESSAGE";
    public static final String ARG_DIALOG_CAUSE_APPEARANCE = "ARG_DIALOG_CAUSE_APPEARANCE";
    public static final String ARG_POSITIVE_BUTTON_MESSAGE = "ARG_POSITIVE_BUTTON_MESSAGE";
    public static final String ARG_NEGATIVE_BUTTON_MESSAGE = "ARG_NEGATIVE_BUTTON_MESSAGE";
    public static final String ARG_UPLOAD_FILE_INFO = "ARG_UPLOAD_FILE_INFO";
    public static final String ARG_FILE_INFO = "ARG_FILE_INFO";
    public static final String ARG_PREVIEW_CHOSEN_POSITION = "ARG_PREVIEW_CHOSEN_POSITION";      // clicked file index
    public static final String ARG_REPLY_EMAIL_DIALOG_BUTTON = "ARG_REPLY_EMAIL_DIALOG_BUTTON";      // clicked email button: cancel, reply, reply-all
    public static final String ARG_MESSAGE_ID = "ARG_MESSAGE_ID";
    public static final String ARG_PREVIEW_ITEM = "ARG_PREVIEW_ITEM";                               // item clicked for preview
    public static final String ARG_PREVIEW_LIST = "ARG_PREVIEW_LIST";
    public static final String ARG_DIALOG_SORT_TYPE = "ARG_DIALOG_SORT_TYPE";
    public static final String ARG_SELECTED_FILE = "ARG_SELECTED_FILE";
    public static final String ARG_FILE_SELECT_DESTINATION_FOLDER = "ARG_FILE_SELECT_DESTINATION_FOLDER";  // destination folder in file select for copy/move
    public static final String ARG_INVITE_TYPE = "ARG_INVITE_TYPE";
    public static final String ARG_RELATION_TYPE = "relation_type";
    public static final String ARG_INVITE_CONTACTS_RESULT = "ARG_INVITE_CONTACTS_RESULT";
    public static final String ARG_INVITE_CONTACT_TYPE = "ARG_INVITE_CONTACT_TYPE";
    public static final String ARG_SAVE_DIALOG_PATH = "ARG_SAVE_DIALOG_PATH";
    public static final String ARG_LAYOUT_MANAGER_TYPE = "ARG_LAYOUT_MANAGER_TYPE";
    public static final String ARG_INVITE_USER_TYPE = "ARG_INVITE_USER_TYPE";
    public static final String ARG_OPEN_FROM_LOGIN = "ARG_OPEN_FROM_LOGIN"; // settings option opens login activity
    public static final String ARG_LOGOUT_DIALOG_BUTTON = "ARG_LOGOUT_DIALOG_BUTTON";               // logout dialog
    public static final String ARG_VAULT_DIALOG_BUTTON = "ARG_VAULT_DIALOG_BUTTON";                 // clicked vault button: view details, delete, edit, new folder, cancel
    public static final String ARG_DELETE_VERSIONED_FILE_DIALOG_BUTTON = "ARG_DELETE_VERSIONED_FILE_DIALOG_BUTTON";            // Delete current version of versioned file dialog: view details, new version, cancel
    public static final String ARG_CALL_TYPE = "call_Type";
    public static final String ARG_CALL_ID = "call_id";
    public static final String ARG_MEETING_TYPE = "meeting_type";
    /**
     * An action string in reverse-domain form rather than an extra key, so it belongs in an
     * intent's action field, not in its extras.
     */
    public static final String ACTION_INCOMING_CALL = "com.fenvonia.action.INCOMING_CALL";
    public static final String ACTION_CLASS_NAME = "ACTION_CLASS_NAME";
    public static final String ARG_BUNDLE = "ARG_BUNDLE";
    public static final String ARG_FOLDER_ID = "folder_id";
    public static final String ARG_SENDER_DN = "sender_dn";
    public static final String ARG_FROM_CHAT = "ARG_FROM_CHAT";
    public static final String ARG_FROM_QUICK_EMAIL = "ARG_FROM_QUICK_EMAIL";
    public static final String ARG_DIALOG_INVITE_SUMMARY = "ARG_DIALOG_INVITE_SUMMARY";
    public static final String ARG_FILE_UPLOAD_COUNT = "ARG_FILE_UPLOAD_COUNT";
    public static final String ARG_FILE_UPLOAD_FIRST_FILENAME = "ARG_FILE_UPLOAD_FIRST_FILENAME";
    public static final String ARG_MSG_SUBJECT = "ARG_MSG_SUBJECT";
    public static final String ARG_MSG_BODY = "ARG_MSG_BODY";
    public static final String ARG_MSG_TYPE = "ARG_MSG_TYPE";
    public static final String ARG_DELETE_CURRENT_VERSIONED_FILE_ARGUMENTS = "ARG_DELETE_CURRENT_VERSIONED_FILE_ARGUMENTS";
    public static final String ARG_NEED_RECORDING = "need_recording";
    public static final String ARG_CLICKED_ATTACHMENT = "ARG_CLICKED_ATTACHMENT"; // attachment the user clicked. Cam, Video etc.
    public static final String ARG_ATTACHMENT_TYPE = "ARG_ATTACHMENT_TYPE";
    public static final String ARG_VAULT_VERSIONED_CREATE_ARGUMENTS = "ARG_VAULT_VERSIONED_CREATE_ARGUMENTS";
    public static final String ARG_FILE_MIME_TYPE = "ARG_FILE_MIME_TYPE";
    public static final String ARG_REL_SELECTED_IDS = "ARG_REL_SELECTED_IDS";
    public static final String ARG_OPEN_FROM_SHARE = "ARG_OPEN_FROM_SHARE";
    public static final String ARG_SET_PIN_REQ_FLAG = "ARG_SET_PIN_REQ_FLAG";
    public static final String ARG_SET_NEW_PIN_FLAG = "ARG_SET_NEW_PIN_FLAG";
    public static final String ARG_PIN_AFTER_401 = "ARG_PIN_AFTER_401";
    public static final String ARG_OPENED_FOR_REPLY = "ARG_OPENED_FOR_REPLY";
    public static final String ARG_DIALOG_OLD_MESSAGE = "ARG_DIALOG_OLD_MESSAGE";
    public static final String ARG_FROM_FILE_INFO = "ARG_FROM_FILE_INFO";
    public static final String ARG_FROM_MANAGED_OFFLINE_FILES = "ARG_FROM_MANAGED_OFFLINE_FILES";
    public static final String ARG_FROM_VAULT = "ARG_FROM_VAULT";
    public static final String ARG_FROM_EMAIL = "ARG_FROM_EMAIL";
    public static final String ARG_FROM_VERSIONED_CREATE = "ARG_FROM_VERSIONED_CREATE";
    public static final String ARG_FROM_VERSION_HISTORY = "ARG_FROM_VERSION_HISTORY";
    public static final String ARG_BACK_TO_HISTORY = "ARG_BACK_TO_HISTORY";
    public static final String ARG_DIALOG_EDIT_MESSAGE = "ARG_DIALOG_EDIT_MESSAGE";
    public static final String ARG_CALL_AUTH_DETAILS = "ARG_CALL_AUTH_DETAILS";
    public static final String ARG_CONVERSE_ITEM_TYPE = "item_type";
    public static final String ARG_IS_SHARE_FLOW = "ARG_IS_SHARE_FLOW";
    public static final String ARG_SELECTED_SHARE_TYPE = "ARG_SELECTED_SHARE_TYPE";
    public static final String MESG_SUBJECT = "message_subject";
    public static final String MESG_TYPE = "message_type";
    public static final String MESG_REPLY_BODY = "message_reply_body";
    public static final String ARG_SHARE_INFO = "ARG_SHARE_INFO";
    public static final String ARG_SHARE_BY = "ARG_SHARE_BY";
    public static final String ARG_NEW_INVITED_USER_INFO = "ARG_NEW_INVITED_USER_INFO";

    public static final String ARG_SHARED_FILE_PATHS = "ARG_SHARED_FILE_PATHS";
    public static final String ARG_SHARED_OBJECT = "ARG_SHARED_OBJECT";
    public static final String ARG_SHARED_TEXT = "shared_text";


    public static final String ARG_USER_LOGIN_EVENT = "user_login_event";
    public static final String ARG_USER_LOGOUT_EVENT = "user_logout_event";
    public static final String ARG_TUTORIAL_TITLE = "ARG_TUTORIAL_TITLE";
    public static final String ARG_TUTORIAL_DESCRIPTION = "ARG_TUTORIAL_DESCRIPTION";
    public static final String ARG_TUTORIAL_IMAGE = "ARG_TUTORIAL_IMAGE";
    public static final String ARG_TUTORIAL_IMAGE_LANDSCAPE = "ARG_TUTORIAL_IMAGE_LANDSCAPE";
    public static final String ARG_RELATIONSHIP_SETTINGS = "ARG_RELATIONSHIP_SETTINGS";
    public static final String ARG_RELATIONSHIP_SETTINGS_EXCLUDE_USER_INFO = "ARG_RELATIONSHIP_SETTINGS_EXCLUDE_USER_INFO";

    public static final String SHOW_BACK_BTN = "SHOW_BACK_BTN";
    public static final String OPEN_FROM_NOTIFICATION = "OPEN_FROM_NOTIFICATION";
    public static final String ARG_NOTE = "ARG_NOTE";
    public static final String ARG_TERMS_AND_CONDITIONS_ID = "ARG_TERMS_AND_CONDITIONS_ID";
    public static final String ARG_UPLOAD_TYPE = "ARG_UPLOAD_TYPE";
    /**
     * intentToFragmentArguments stores the launching intent's data URI under this key, so
     * fragments read the URI back with it. An extra already named "_uri" in the same intent
     * replaces the URI in the resulting bundle.
     */
    public static final String ARG_URI = "_uri";
    public static final String ARG_IS_AUDIO_FILE = "ARG_IS_AUDIO_FILE";
    public static final String ARG_NAME = "ARG_NAME";
    public static final String ARG_ESTIMATED_LOAD_URL_TIME = "ARG_ESTIMATED_LOAD_URL_TIME";

    public static final String ARG_IS_CALL_ACTION = "ARG_IS_CALL_ACTION";
    public static final String ARG_COMPANY_IDENT = "ARG_COMPANY_IDENT";
    public static final String ARG_NOTIFICATION_REQUEST_CODE = "notification_request_code";


    // Dialog request codes

    public static final int REQUEST_CODE_IMAGE_CAPTURE = 1;
    /**
     * Reuses the image-capture value, so both codes equal 1. Each later code is derived from the
     * one above it, mostly by adding one, and the trailing comments record the resulting values.
     */
    public static final int REQUEST_CODE_LAUNCH_INVITE = REQUEST_CODE_IMAGE_CAPTURE; // 1
    public static final int REQUEST_CODE_VIDEO_RECORD = REQUEST_CODE_IMAGE_CAPTURE + 1; // 2
    /**
     * Reuses the video-record value, so both codes equal 2. The next line adds one to
     * REQUEST_CODE_VIDEO_RECORD, giving file select 3.
     */
    public static final int REQUEST_CODE_LAUNCH_RESET_CODE = REQUEST_CODE_VIDEO_RECORD; // 2
    public static final int REQUEST_CODE_FILE_SELECT = REQUEST_CODE_VIDEO_RECORD + 1; // 3
    public static final int REQUEST_CODE_AUDIO_RECORD = REQUEST_CODE_FILE_SELECT + 1; // 4
    /**
     * Codes from here to REQUEST_CODE_DIALOG_LOGOUT_ELSEWHERE_SOFT each add one to the line above,
     * running 5 to 48 with no gaps or repeats.
     */
    public static final int REQUEST_CODE_DIALOG_NEW_RELATION = REQUEST_CODE_AUDIO_RECORD + 1; //5
    public static final int REQUEST_CODE_DIALOG_PREVIEW_ACTION = REQUEST_CODE_DIALOG_NEW_RELATION + 1; // 6
    public static final int REQUEST_CODE_FILE_TRANSFER_TO_VAULT = REQUEST_CODE_DIALOG_PREVIEW_ACTION + 1; // 7
    public static final int REQUEST_CODE_FILE_TRANSFER_TO_ANOTHER_GROUP_VAULT = REQUEST_CODE_FILE_TRANSFER_TO_VAULT + 1; // 8
    public static final int REQUEST_CODE_DIALOG_FILE_NEW_FOLDER_PATH = REQUEST_CODE_FILE_TRANSFER_TO_ANOTHER_GROUP_VAULT + 1; // 9
    public static final int REQUEST_CODE_DIALOG_FILE_NEW_FOLDER = REQUEST_CODE_DIALOG_FILE_NEW_FOLDER_PATH + 1; // 10
    public static final int REQUEST_CODE_FILE_CHANGED = REQUEST_CODE_DIALOG_FILE_NEW_FOLDER + 1; // 11
    public static final int REQUEST_CODE_DIALOG_CHAT_MESSAGE_LONG_CLICK_ACTION = REQUEST_CODE_FILE_CHANGED + 1; // 12
    public static final int REQUEST_CODE_FILE_COPIED = REQUEST_CODE_DIALOG_CHAT_MESSAGE_LONG_CLICK_ACTION + 1; // 13
    public static final int REQUEST_CODE_FILE_COPY_TO_ANOTHER_GROUP_VAULT = REQUEST_CODE_FILE_COPIED + 1; // 14
    public static final int REQUEST_CODE_DIALOG_LEAVE_GROUP = REQUEST_CODE_FILE_COPY_TO_ANOTHER_GROUP_VAULT + 1; // 15
    public static final int REQUEST_CODE_DIALOG_CONFIRM_LEAVE_GROUP = REQUEST_CODE_DIALOG_LEAVE_GROUP + 1; // 16
    public static final int REQUEST_CODE_DIALOG_DELETE_CONTACTS = REQUEST_CODE_DIALOG_CONFIRM_LEAVE_GROUP + 1; // 17
    public static final int REQUEST_CODE_DIALOG_DELETE_FILE = REQUEST_CODE_DIALOG_DELETE_CONTACTS + 1; // 18
    public static final int REQUEST_CODE_DIALOG_DELETE_DRAFT = REQUEST_CODE_DIALOG_DELETE_FILE + 1; // 19
    public static final int REQUEST_CODE_DIALOG_SAVE_DRAFT = REQUEST_CODE_DIALOG_DELETE_DRAFT + 1; // 20
    public static final int REQUEST_CODE_DIALOG_LOGOUT = REQUEST_CODE_DIALOG_SAVE_DRAFT + 1; // 21
    public static final int REQUEST_CODE_DIALOG_LOGOUT_ELSEWHERE = REQUEST_CODE_DIALOG_LOGOUT + 1; // 22
    public static final int REQUEST_CODE_DIALOG_SAVE = REQUEST_CODE_DIALOG_LOGOUT_ELSEWHERE + 1; // 23
    public static final int REQUEST_CODE_DIALOG_UPDATE_APP = REQUEST_CODE_DIALOG_SAVE + 1; // 24
    public static final int REQUEST_CODE_DIALOG_FORGOTTEN_PIN = REQUEST_CODE_DIALOG_UPDATE_APP + 1; // 25
    public static final int REQUEST_CODE_DIALOG_INVITE_HELP = REQUEST_CODE_DIALOG_FORGOTTEN_PIN + 1; // 26
    public static final int REQUEST_CODE_DIALOG_SAVE_FILE_LOCALLY = REQUEST_CODE_DIALOG_INVITE_HELP + 1; // 27
    public static final int REQUEST_CODE_DIALOG_LOGOUT_ELSEWHERE_INFO = REQUEST_CODE_DIALOG_SAVE_FILE_LOCALLY + 1; // 28
    public static final int REQUEST_CODE_DIALOG_VAULT_ACTION = REQUEST_CODE_DIALOG_LOGOUT_ELSEWHERE_INFO + 1; // 29
    public static final int REQUEST_CODE_ACTION_REMOVE = REQUEST_CODE_DIALOG_VAULT_ACTION + 1; // 30
    public static final int REQUEST_CODE_ACTION_SAVE = REQUEST_CODE_ACTION_REMOVE + 1; // 31
    public static final int REQUEST_CODE_ACTION_RENAME = REQUEST_CODE_ACTION_SAVE + 1; // 32
    public static final int REQUEST_CODE_DIALOG_ATTACH = REQUEST_CODE_ACTION_RENAME + 1; // 33
    public static final int REQUEST_CODE_DIALOG_CREATE_FOLDER = REQUEST_CODE_DIALOG_ATTACH + 1; // 34
    public static final int REQUEST_CODE_DIALOG_UPLOAD_FILE = REQUEST_CODE_DIALOG_CREATE_FOLDER + 1; // 35
    public static final int REQUEST_CODE_DIALOG_VAULT_SORT = REQUEST_CODE_DIALOG_UPLOAD_FILE + 1; // 36
    public static final int REQUEST_CODE_DIALOG_INVITE_CONTACT_USER_TYPE = REQUEST_CODE_DIALOG_VAULT_SORT + 1; // 37
    public static final int REQUEST_CODE_DIALOG_SEND_MESSAGE_SELECT = REQUEST_CODE_DIALOG_INVITE_CONTACT_USER_TYPE + 1; // 38
    public static final int REQUEST_CODE_DIALOG_DELETE_MANAGED_ELEMENT = REQUEST_CODE_DIALOG_SEND_MESSAGE_SELECT + 1; // 39
    public static final int REQUEST_CODE_RELATIONSHIP_SETTINGS_ADD_USERS = REQUEST_CODE_DIALOG_DELETE_MANAGED_ELEMENT + 1; // 40
    public static final int REQUEST_CODE_DIALOG_INVITE_SUMMARY = REQUEST_CODE_RELATIONSHIP_SETTINGS_ADD_USERS + 1; // 41
    public static final int REQUEST_CODE_TUTORIAL_ACTIVITY = REQUEST_CODE_DIALOG_INVITE_SUMMARY + 1; // 42
    public static final int REQUEST_CODE_SECURITY_CODE = REQUEST_CODE_TUTORIAL_ACTIVITY + 1; // 43
    public static final int REQUEST_CODE_TERMS_AND_CONDITION = REQUEST_CODE_SECURITY_CODE + 1; // 44
    public static final int REQUEST_CODE_DIALOG_CODE_SENT_TO = REQUEST_CODE_TERMS_AND_CONDITION + 1; // 45
    public static final int REQUEST_CODE_DIALOG_CODE_USER_SUSPENDED = REQUEST_CODE_DIALOG_CODE_SENT_TO + 1; // 46
    public static final int REQUEST_CODE_DIALOG_CODE_SECURITY_CODE_ACCEPTED = REQUEST_CODE_DIALOG_CODE_USER_SUSPENDED + 1; // 47
    public static final int REQUEST_CODE_DIALOG_LOGOUT_ELSEWHERE_SOFT = REQUEST_CODE_DIALOG_CODE_SECURITY_CODE_ACCEPTED + 1; // 48
    /**
     * A fixed literal outside the chain. At 70 it is one above the highest derived value, 69, so
     * it matches none of the chained codes, and no other code is built from it.
     */
    public static final int REQUEST_CODE_DIALOG_PIN_CODE_INVALID_ENTRY = 70;
    /**
     * Adds two to 48, giving 50, so no code in this class takes the value 49.
     */
    public static final int REQUEST_CODE_DIALOG_OPEN_FILE = REQUEST_CODE_DIALOG_LOGOUT_ELSEWHERE_SOFT + 2; // 50
    public static final int REQUEST_CODE_SHARE = REQUEST_CODE_DIALOG_OPEN_FILE + 1; // 51
    public static final int REQUEST_CODE_DIALOG_SHARE = REQUEST_CODE_SHARE + 1; // 52
    public static final int REQUEST_CODE_FEEDBACK_SUBMITTING = REQUEST_CODE_DIALOG_SHARE + 1; // 53
    /**
     * Reuses the feedback-submitting value, so both codes equal 53.
     */
    public static final int REQUEST_CODE_DIALOG_PUBNUB_REMOVE_USER = REQUEST_CODE_FEEDBACK_SUBMITTING; // 53
    public static final int REQUEST_CODE_ERROR_FEEDBACK_SUBMITTING = REQUEST_CODE_FEEDBACK_SUBMITTING + 1; // 54
    /**
     * Reuses the error-feedback value, so both codes equal 54. The chain resumes from this
     * constant, so the next line gives 55.
     */
    public static final int REQUEST_CODE_ADD_CONTACTS = REQUEST_CODE_ERROR_FEEDBACK_SUBMITTING; // 54
    /**
     * From here the values run one per line, from 55 for adding a new user through 64 for preview
     * closed, and the attachment-type code then takes 65.
     */
    public static final int REQUEST_CODE_ADD_NEW_USER = REQUEST_CODE_ADD_CONTACTS + 1;
    public static final int REQUEST_CODE_QUICK_EMAIL_SENT = REQUEST_CODE_ADD_NEW_USER + 1;
    public static final int REQUEST_CODE_DIALOG_DELETE_EMAIL = REQUEST_CODE_QUICK_EMAIL_SENT + 1;
    public static final int REQUEST_CODE_DIALOG_EMAIL_NO_LONGER_AVAILABLE = REQUEST_CODE_DIALOG_DELETE_EMAIL + 1;
    public static final int REQUEST_CODE_ITEM_DETAILS = REQUEST_CODE_DIALOG_EMAIL_NO_LONGER_AVAILABLE + 1;
    public static final int REQUEST_CODE_DIALOG_VAULT_VERSIONED_CREATE = REQUEST_CODE_ITEM_DETAILS + 1;
    public static final int REQUEST_CODE_DIALOG_VAULT_VERSIONED_NON_MATCHING_FILENAME = REQUEST_CODE_DIALOG_VAULT_VERSIONED_CREATE + 1;
    public static final int REQUEST_CODE_VAULT_VERSIONED_CREATE = REQUEST_CODE_DIALOG_VAULT_VERSIONED_NON_MATCHING_FILENAME + 1;
    public static final int REQUEST_CODE_DIALOG_DELETE_CURRENT_VERSIONED_FILE_ACTION_SHEET = REQUEST_CODE_VAULT_VERSIONED_CREATE + 1;
    public static final int REQUEST_CODE_PREVIEW_CLOSED = REQUEST_CODE_DIALOG_DELETE_CURRENT_VERSIONED_FILE_ACTION_SHEET + 1;
    public static final int REQUEST_CODE_DIALOG_ATTACHMENT_TYPE = REQUEST_CODE_PREVIEW_CLOSED + 1; // 65
    /**
     * Adds three to 65, giving 68, which leaves 66 and 67 for the two e-sign codes declared after
     * it. Java accepts this order because each initializer reads only constants declared above it.
     * Adding a code after 67 means this offset has to grow too.
     */
    public static final int REQUEST_CODE_DIALOG_REPLY_EMAIL_ACTION_SHEET = REQUEST_CODE_DIALOG_ATTACHMENT_TYPE + 3; // 68
    public static final int REQUEST_CODE_DIALOG_E_SIGN_REQUEST_DOWNLOAD = REQUEST_CODE_DIALOG_ATTACHMENT_TYPE + 1; // 66
    public static final int REQUEST_CODE_DIALOG_E_SIGN_CONFIRM = REQUEST_CODE_DIALOG_E_SIGN_REQUEST_DOWNLOAD + 1; // 67
    /**
     * Adds one to 68, giving 69, the highest value in the derived chain.
     */
    public static final int REQUEST_CODE_DIALOG_PIN_CODE_CANCEL = REQUEST_CODE_DIALOG_REPLY_EMAIL_ACTION_SHEET + 1; // 69

    /**
     * Negative values, so neither loader id can equal any request code in this class (1 to 70) or
     * any notification code below.
     */
    public static final int LOADER_CHAT_EVENTS = -3;
    public static final int LOADER_VAULT_EVENTS = -4;

    /**
     * Notification request codes start at 100, above every request code in the list above, with
     * one value for each notification kind, from 100 to 104.
     */
    public static final int NOTIFICATION_REQUEST_CODE_CALL = 100;
    public static final int NOTIFICATION_REQUEST_CODE_MESG = 101;
    public static final int NOTIFICATION_REQUEST_CODE_CHAT = 102;
    public static final int NOTIFICATION_REQUEST_CODE_VAULT = 103;
    public static final int NOTIFICATION_REQUEST_CODE_EMAIL = 104;

    /**
     * Returns without doing anything when the activity is null, the input method service is
     * unavailable, or no view has focus, because hiding needs the window token of a focused view.
     * HIDE_NOT_ALWAYS tells the framework to leave a keyboard that was shown with SHOW_FORCED on
     * screen.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * A dialog fragment's dialog has its own window, so focus is read from that window;
     * Activity.getCurrentFocus would report the activity window's focus instead. The fragment must
     * be attached to an activity and its dialog must already exist, since neither lookup is
     * null-checked; only a missing focused view makes it return early.
     */
    public static void hideKeyboard(DialogFragment fragment) {
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = fragment.getDialog().getWindow().getCurrentFocus();
        if (currentFocus == null) {
            return;
        }
        imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Skips the focus lookup and hides the keyboard for the window that contains the given view,
     * so the caller picks the window by passing any view in it. The view has a window token only
     * while it is attached to a window.
     */
    public static void hideKeyboard(@NonNull Context context, @NonNull View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * SHOW_IMPLICIT marks the request as not coming directly from the user, and the system may
     * decline it. The input method serves the focused view, so the view passed in is expected to
     * hold input focus. hideKeyboard(Context, View) with the same view closes the keyboard again.
     */
    public static void showKeyboard(@NonNull Context context, @NonNull View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Converts an activity's launch intent into a fragment argument bundle. A null intent yields
     * an empty bundle rather than null, so the caller always gets a bundle it can hand on.
     */
    public static Bundle intentToFragmentArguments(Intent intent) {
        Bundle args = new Bundle();
        if (intent == null) {
            return args;
        }

        // The data URI is not an extra, so copying only the extras would drop it; it is stored
        // under ARG_URI so the fragment can find it.
        Uri data = intent.getData();
        if (data != null) {
            args.putParcelable(ARG_URI, data);
        }

        // Extras are copied after the URI, so an extra keyed "_uri" overwrites it. For example, an
        // intent with a data URI and an extra ARG_ID of 5 produces a bundle with two entries,
        // "_uri" and "ARG_ID". With no data and no extras, the bundle stays empty.
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            args.putAll(intent.getExtras());
        }

        return args;
    }

}
