/*
 * Turns one-line calls from screens into concurrent network jobs whose only outputs are bus events
 * and content-provider rows. onStartCommand counts each intent as a running job and queues it on a
 * cached thread pool, so jobs run side by side and may finish in any order. handleRequest derives
 * the job's tag from its action and dispatches to run, which reads the arguments back by position
 * through Params and writes replies through the store helpers before posting. A helper and its
 * case in run must agree on positions and types, because nothing checks them until a cast on the
 * pool thread fails. The service stops itself when the running count returns to zero.
 */
package com.fenvonia.ao.services;

import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.clean_architecture.data.converse_history.entities.ConverseHistoryHandler;
import com.fenvonia.ao.clean_architecture.data.theme.entities.ThemeMapper;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.FieldsToVerify;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.SecurityCodeTempCredentials;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.UserEditVerifyField;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.UserLoginWithSecurityCodeEvent;
import com.fenvonia.ao.clean_architecture.presentation.chat.ChatEntityMapper;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fenvonia.ao.eventbus.AccountUpdatedEvent;
import com.fenvonia.ao.eventbus.ApiContactDirectoryAvailabilityEvent;
import com.fenvonia.ao.eventbus.ApiDeployBaseUrlEvent;
import com.fenvonia.ao.eventbus.AppVersionInfoReceivedEvent;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.ConverseFileDeletedEvent;
import com.fenvonia.ao.eventbus.GenUserPasswordResetLinkEvent;
import com.fenvonia.ao.eventbus.GetStreamUrlEvent;
import com.fenvonia.ao.eventbus.InvitationSentEvent;
import com.fenvonia.ao.eventbus.UpdateNoteEvent;
import com.fenvonia.ao.eventbus.VaultUpdateEvent;
import com.fenvonia.ao.eventbus.chatevents.ChatInfoStoredEvent;
import com.fenvonia.ao.eventbus.chatevents.ChatMessagesReadIndexEvent;
import com.fenvonia.ao.eventbus.historyevents.ConvHistoryLoadedEvent;
import com.fenvonia.ao.eventbus.historyevents.MessageHistoryLoaded;
import com.fenvonia.ao.eventbus.msgevents.MessagePreparedEvent;
import com.fenvonia.ao.eventbus.msgevents.MessageSentEvent;
import com.fenvonia.ao.eventbus.relationshipevents.ExitFromRelationshipEvent;
import com.fenvonia.ao.eventbus.relationshipevents.ManagedRelationsLoadedEvent;
import com.fenvonia.ao.eventbus.relationshipevents.RelationshipFavoriteIndexEvent;
import com.fenvonia.ao.eventbus.relationshipevents.RelationshipRemovedEvent;
import com.fenvonia.ao.eventbus.relationshipevents.RelationshipRestoredEvent;
import com.fenvonia.ao.eventbus.relationshipevents.RelationshipsLoadedEvent;
import com.fenvonia.ao.eventbus.themingevents.EditCompanyThemeEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyThemeResult;
import com.fenvonia.ao.eventbus.themingevents.ResetCompanyThemeEvent;
import com.fenvonia.ao.eventbus.themingevents.UploadCompanyLogoEvent;
import com.fenvonia.ao.eventbus.userevents.AcceptedTermsAndConditionsEvent;
import com.fenvonia.ao.eventbus.userevents.CompanyInfoLoaded;
import com.fenvonia.ao.eventbus.userevents.LogoutElsewhereSentEvent;
import com.fenvonia.ao.eventbus.userevents.ManagedUsersLoadedEvent;
import com.fenvonia.ao.eventbus.userevents.RelatedUsersLoadedEvent;
import com.fenvonia.ao.eventbus.userevents.ResetCodeValidEvent;
import com.fenvonia.ao.eventbus.userevents.UserAppSettingsStored;
import com.fenvonia.ao.eventbus.userevents.UserDeletedEvent;
import com.fenvonia.ao.eventbus.userevents.UserInfoLoadedEvent;
import com.fenvonia.ao.eventbus.userevents.UserInfoUpdatedEvent;
import com.fenvonia.ao.eventbus.userevents.UserLoginEvent;
import com.fenvonia.ao.eventbus.userevents.UserLogoutAfterGotDeepLink;
import com.fenvonia.ao.eventbus.userevents.UserLogoutEvent;
import com.fenvonia.ao.eventbus.userevents.UserNameUpdatedEvent;
import com.fenvonia.ao.eventbus.userevents.UserPasswordChangedEvent;
import com.fenvonia.ao.eventbus.userevents.UserPasswordResetEvent;
import com.fenvonia.ao.eventbus.userevents.UserRestoredEvent;
import com.fenvonia.ao.eventbus.vaultevents.FileAccessHistoryUpdateEvent;
import com.fenvonia.ao.eventbus.vaultevents.FileCopiedEvent;
import com.fenvonia.ao.eventbus.vaultevents.FileUploadedEvent;
import com.fenvonia.ao.eventbus.vaultevents.VaultFileDeletedEvent;
import com.fenvonia.ao.eventbus.vaultevents.VaultFileMovedEvent;
import com.fenvonia.ao.eventbus.vaultevents.VaultFileTransferredEvent;
import com.fenvonia.ao.eventbus.vaultevents.VaultFolderCreatedEvent;
import com.fenvonia.ao.io.AOProxyClient;
import com.fenvonia.ao.io.handlers.ConverseHistoryHelper;
import com.fenvonia.ao.io.handlers.ManagedUsersHandler;
import com.fenvonia.ao.io.handlers.RelatedUsersHandler;
import com.fenvonia.ao.io.models.ApiDeployBaseUrlResult;
import com.fenvonia.ao.io.models.InvitedUserInfo;
import com.fenvonia.ao.io.models.user.UserInfo;
import com.fenvonia.ao.io.models.converse.ConverseEventType;
import com.fenvonia.ao.io.models.converse.ConverseHistory;
import com.fenvonia.ao.io.models.converse.FileAccessHistList;
import com.fenvonia.ao.io.models.converse.FileAccessItem;
import com.fenvonia.ao.io.models.converse.FilterItemState;
import com.fenvonia.ao.io.models.converse.OutgoingMessage;
import com.fenvonia.ao.io.models.converse.RelStatsItemTotalList;
import com.fenvonia.ao.io.models.converse.UpdateEventResult;
import com.fenvonia.ao.io.models.relations.ApiRelationship;
import com.fenvonia.ao.io.models.relations.ManagedRelations;
import com.fenvonia.ao.io.models.relations.UserRelations;
import com.fenvonia.ao.io.models.textchat.TextChatInfo;
import com.fenvonia.ao.io.models.user.ApiUserEdit;
import com.fenvonia.ao.io.models.user.CompanyPreloadResult;
import com.fenvonia.ao.io.models.user.LogoutReason;
import com.fenvonia.ao.io.models.user.LogoutType;
import com.fenvonia.ao.io.models.user.ManagedRoles;
import com.fenvonia.ao.io.models.user.UserInfo;
import com.fenvonia.ao.io.models.user.UserLogin;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.io.models.vault.MediaStreamInfo;
import com.fenvonia.ao.io.models.vault.NewVaultItem;
import com.fenvonia.ao.io.models.vault.VaultFileListForDialog;
import com.fenvonia.ao.io.models.vault.VaultOperationResult;
import com.fenvonia.ao.io.rest.RequestExceptionHandler;
import com.fenvonia.ao.pubnub.models.preference.AppSetting;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.utils.RetryApiRequestHelper;
import com.fenvonia.ao.utils.ThemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the app's legacy api requests off the main thread. Each static helper starts the service
 * with an intent whose action is the helper's name and whose extra holds the helper's arguments
 * in order. The service calls the AOProxyClient method of that job, stores what the job stores,
 * and posts the result event on the main thread. Failures go through RequestExceptionHandler with
 * the job's request code, which is also the tag of its http call.
 */
public class AOService extends Service {

    /**
     * Key of the extra that carries the helper's arguments as one ArrayList. The whole list is
     * serialized into the intent, so each argument must be Serializable or null; Strings, boxed
     * numbers and enums travel as they are, while the Parcelable invited users need their own
     * extra.
     */
    private static final String ARG_PARAMS = "arg_params";
    /**
     * Invited users are Parcelable, not Serializable, so they travel in their own extra.
     */
    private static final String ARG_INVITED_USERS = "arg_invited_users";

    /**
     * Request codes with a meaning elsewhere: RequestExceptionHandler gives 11 the upload text,
     * drops failures of 86 and wraps 97 in RelationshipFavoriteIndexErrorEvent;
     * LoadMediaUrlDelegate cancels 77, 78 and 79.
     */
    private static final int REQUEST_UPLOAD_FILE = 11;
    /**
     * Each media kind has its own code, so cancelling one kind's stream request leaves the other
     * two alone.
     */
    private static final int REQUEST_RECORDING_STREAM_URL = 77;
    private static final int REQUEST_VAULT_FILE_STREAM_URL = 78;
    private static final int REQUEST_CONVERSE_FILE_STREAM_URL = 79;
    private static final int REQUEST_APP_VERSION = 86;
    private static final int REQUEST_FAVOURITE_INDEX = 97;

    /**
     * Every other job gets 100 plus its place in this list, so no two jobs share a tag.
     */
    private static final List<String> ACTIONS = Arrays.asList("callLogin", "acceptTermsAndConditions",
            "callLogout", "callLogoutAfterGotDeepLink", "logoutElsewhere", "getCompanyApiDeployBaseUrl",
            "processCompanyPreload", "getCompanyTheme", "editCompanyTheme", "resetCompanyThemeToDefault",
            "getCompanyConfSettings", "getUserInfo", "updateUserInfo", "updateUserPassword",
            "updateCompanyUsername", "genUserPasswordResetLink", "checkUserPasswordResetCode",
            "resetUserPasswordByCode", "getUserRelations", "getRelatedUsers", "getManagedUsers",
            "getManagedRelations", "deleteUser", "undoDeleteUser", "deleteRelationship", "undoRelationDeletion",
            "removeUserFromRelation", "getContactDirectoryAvailability", "getUserPhoneNumbers",
            "getConverseHistory", "getMissedConverseHistoryTotal", "updateItemIndex", "updateEventNote",
            "getVaultFileAccessHist", "getVaultFileList", "getVaultFileListForDialog", "createVaultFileFolder",
            "deleteVaultFile", "moveVaultFileToNewFolder", "copyVaultFileToNewFolder", "editVaultFileDisplayName",
            "transferConverseFileToVault", "storeTextChatInfo", "getMessageHist", "updateChatMessagesReadIndex",
            "prepareMessage", "sendMessage", "deleteConverseFile", "sendCommunicateInvitation",
            "storeUserAppSettings", "sendMeetingInvitation", "getManagedRoles", "getUserFieldMetaData", "addUser",
            "editUser");

    /**
     * Handler on the main looper: pool threads reach the bus and the exception handler only by
     * posting through it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Jobs queued or running. It is raised on the main thread in onStartCommand before the job is
     * queued and lowered on a pool thread when the job ends, so it cannot reach zero while a
     * started job is still waiting.
     */
    private final AtomicInteger mRunningJobs = new AtomicInteger();
    /**
     * Newest start id. stopSelf(int) stops the service only when the id is the newest one it was
     * given, so the job that ends last passes this value rather than the id it was started with.
     */
    private final AtomicInteger mLastStartId = new AtomicInteger();
    /**
     * A cached pool starts a new thread whenever none is idle, so concurrent jobs have no limit
     * and no order between them.
     */
    private ExecutorService mExecutor;
    /**
     * Built once in onCreate and called only through mMainHandler, so it always runs on the main
     * thread.
     */
    private RequestExceptionHandler mExceptionHandler;

    // region static helpers

    public static void callLogin(Context context, String username, String companyIdent, String pwd) {
        // Positions: 0 user name, 1 company ident, 2 password. The job ends in a sticky
        // UserLoginWithSecurityCodeEvent when the server asks for a code, else in a
        // UserLoginEvent; its tag is 100.
        start(context, "callLogin", username, companyIdent, pwd);
    }

    public static void acceptTermsAndConditions(Context context, String userName, String authToken, String termsId) {
        // termsId must hold a decimal integer. The job parses it with Integer.parseInt, and a
        // non-number fails there and reaches the exception handler with code 101.
        start(context, "acceptTermsAndConditions", userName, authToken, termsId);
    }

    public static void callLogout(Context context, String userName, String authToken) {
        // A sticky UserLogoutEvent is posted once the server call returns; a failed call posts no
        // event and goes to the exception handler.
        start(context, "callLogout", userName, authToken);
    }

    public static void callLogoutAfterGotDeepLink(Context context, String userName, String authToken) {
        // Same server call as callLogout, but the job ends in a plain UserLogoutAfterGotDeepLink
        // event, so the two flows listen for different events.
        start(context, "callLogoutAfterGotDeepLink", userName, authToken);
    }

    public static void logoutElsewhere(Context context, String authToken, String userName,
                                       LogoutType logoutType, LogoutReason logoutReason) {
        // Token comes first here and the user name second; the job swaps them for the client. Both
        // enums are Serializable, so they come back as the same constants for
        // LogoutElsewhereSentEvent.
        start(context, "logoutElsewhere", authToken, userName, logoutType, logoutReason);
    }

    public static void getCompanyApiDeployBaseUrl(Context context, String companyIdent, boolean becauseOfAppUpdate,
                                                  @Nullable SecurityCodeTempCredentials credentials) {
        // credentials may be null. The job returns it untouched in ApiDeployBaseUrlEvent together
        // with becauseOfAppUpdate, after it has stored the new base url in PrefsUtils.
        start(context, "getCompanyApiDeployBaseUrl", companyIdent, becauseOfAppUpdate, credentials);
    }

    public static void processCompanyPreload(Context context, String promoCode) {
        // The company ident from the reply is stored in PrefsUtils before posting, whichever of
        // the two events follows.
        start(context, "processCompanyPreload", promoCode);
    }

    public static void getCompanyTheme(Context context, String companyIdent) {
        // The job lower-cases the ident with Locale.ROOT before sending it, so the same company
        // gives the same request whatever the device language.
        start(context, "getCompanyTheme", companyIdent);
    }

    public static void editCompanyTheme(Context context, String authToken, String userName,
                                        @Nullable String companyIdent, @Nullable String companyId) {
        // Ends in EditCompanyThemeEvent; the stored theme row is not touched here and changes only
        // when getCompanyTheme runs again.
        start(context, "editCompanyTheme", authToken, userName, companyIdent, companyId);
    }

    public static void resetCompanyThemeToDefault(Context context, String authToken, String userName, String companyIdent) {
        // Ends in ResetCompanyThemeEvent without storing anything.
        start(context, "resetCompanyThemeToDefault", authToken, userName, companyIdent);
    }

    public static void uploadCompanyLogo(Context context, String authToken, String userName, String companyIdent,
                                         ThemeManager.LogoType logoType, String filePath) {
        // The logo type travels by its enum name as a String at position 3, and the file path is
        // position 4. It shares upload code 11 with the other uploads.
        start(context, "uploadCompanyLogo", authToken, userName, companyIdent, logoType.name(), filePath);
    }

    public static void getCompanyConfSettings(Context context, String authToken, String userName,
                                              @Nullable String companyIdent, @Nullable String companyId) {
        // The client's reply object is itself posted as the event; nothing is stored.
        start(context, "getCompanyConfSettings", authToken, userName, companyIdent, companyId);
    }

    public static void getAppVersion(Context context, String userName, String authToken) {
        // Code 86, whose failures RequestExceptionHandler drops, so a failed version check
        // produces no event at all.
        start(context, "getAppVersion", userName, authToken);
    }

    public static void getUserInfo(Context context, String userName, String authToken, @Nullable String infoUserName) {
        // A null or empty infoUserName asks for the signed-in user's own info, which the job then
        // stores in the users table and in PrefsUtils; any other name only yields a
        // UserInfoLoadedEvent.
        start(context, "getUserInfo", userName, authToken, infoUserName);
    }

    public static void updateUserInfo(Context context, String userName, String authToken, String personalName,
                                      @Nullable String email, @Nullable String mobile, @Nullable String secondEmail,
                                      @Nullable String editUserName) {
        // Positions: 3 email, 4 mobile, 5 second email, 6 the user being edited. The job posts the
        // fields the server wants confirmed, each mapped to the value sent here.
        start(context, "updateUserInfo", userName, authToken, personalName, email, mobile, secondEmail, editUserName);
    }

    public static void updateUserPassword(Context context, String userName, String authToken, String oldPwd,
                                          String newPwd, @Nullable String editUserName) {
        // Ends in UserPasswordChangedEvent; editUserName may be null and reaches the client at
        // position 4.
        start(context, "updateUserPassword", userName, authToken, oldPwd, newPwd, editUserName);
    }

    public static void updateCompanyUsername(Context context, String userName, String authToken,
                                             String oldCompanyUserName, String newCompanyUserName) {
        // Calls the client's updateUserName and ends in UserNameUpdatedEvent; the login user name
        // in PrefsUtils changes only when getUserInfo for the own user runs again.
        start(context, "updateCompanyUsername", userName, authToken, oldCompanyUserName, newCompanyUserName);
    }

    public static void genUserPasswordResetLink(Context context, String userName, String email, String companyIdent) {
        // Runs without an auth token and ends in GenUserPasswordResetLinkEvent.
        start(context, "genUserPasswordResetLink", userName, email, companyIdent);
    }

    public static void checkUserPasswordResetCode(Context context, String companyIdent, String resetCode) {
        // Tag 116. The job posts ResetCodeValidEvent carrying the login user name from the reply.
        start(context, "checkUserPasswordResetCode", companyIdent, resetCode);
    }

    public static void resetUserPasswordByCode(Context context, String userName, String companyIdent, String resetCode,
                                               String pwd, String pwdConfirm) {
        // Both password copies are sent as given; the job compares nothing before the call.
        start(context, "resetUserPasswordByCode", userName, companyIdent, resetCode, pwd, pwdConfirm);
    }

    public static void getUserRelations(Context context, String userName, String authToken) {
        // The reply goes into the user relationship data source before RelationshipsLoadedEvent
        // and AccountUpdatedEvent are posted, so a listener reading that source sees the new
        // relations.
        start(context, "getUserRelations", userName, authToken);
    }

    public static void getRelatedUsers(Context context, String userName, String authToken) {
        // RelatedUsersHandler writes the reply through the content resolver, then the job posts
        // RelatedUsersLoadedEvent and AccountUpdatedEvent.
        start(context, "getRelatedUsers", userName, authToken);
    }

    public static void getManagedUsers(Context context, String userName, String authToken) {
        // ManagedUsersHandler applies the reply through the content resolver before
        // ManagedUsersLoadedEvent is posted.
        start(context, "getManagedUsers", userName, authToken);
    }

    public static void getManagedRelations(Context context, String userName, String authToken) {
        // Rows land in the shared relationships and member tables, marked as managed; see
        // storeManagedRelations.
        start(context, "getManagedRelations", userName, authToken);
    }

    public static void getManagedRoles(Context context, String userName, String authToken) {
        // The roles are stored as rows, and the ManagedRoles reply is also posted as the event
        // itself.
        start(context, "getManagedRoles", userName, authToken);
    }

    public static void getUserFieldMetaData(Context context, String userName, String authToken, String setUpUserRole) {
        // Tag 152; the reply is posted as it comes, without storing.
        start(context, "getUserFieldMetaData", userName, authToken, setUpUserRole);
    }

    public static void addUser(Context context, String userName, String authToken, String relFlag, String newUserRole,
                               String newUserName, String newUserPwd1, String newUserPwd2, String newUserPersonalName,
                               @Nullable String newUserEmail, @Nullable String newUserMobile) {
        // Ten string arguments at positions 0 to 9; email and mobile may be null. The client's
        // reply is posted as the event.
        start(context, "addUser", userName, authToken, relFlag, newUserRole, newUserName, newUserPwd1, newUserPwd2,
                newUserPersonalName, newUserEmail, newUserMobile);
    }

    public static void editUser(Context context, String authToken, String userName, String editUserName,
                                @Nullable String userMail, @Nullable String userMobile,
                                @Nullable String userPersonalName, @Nullable String userRole) {
        // Token comes first here. The job adds two empty lists for the client and posts an empty
        // FieldsToVerify.
        start(context, "editUser", authToken, userName, editUserName, userMail, userMobile, userPersonalName, userRole);
    }

    public static void deleteUser(Context context, String userName, String authToken, String deleteUserName) {
        // Tag 122; ends in UserDeletedEvent, and no local row is removed here.
        start(context, "deleteUser", userName, authToken, deleteUserName);
    }

    public static void undoDeleteUser(Context context, String userName, String authToken, String undoUserName) {
        // Ends in UserRestoredEvent; nothing is stored.
        start(context, "undoDeleteUser", userName, authToken, undoUserName);
    }

    public static void deleteRelationship(Context context, String userName, String authToken, String relationId) {
        // Ends in RelationshipRemovedEvent; local relationship rows are left as they are.
        start(context, "deleteRelationship", userName, authToken, relationId);
    }

    public static void undoRelationDeletion(Context context, String userName, String authToken, String relationId) {
        // Ends in RelationshipRestoredEvent; nothing is stored.
        start(context, "undoRelationDeletion", userName, authToken, relationId);
    }

    public static void removeUserFromRelation(Context context, String userName, String authToken,
                                              String removedUserName, String relationId) {
        // The job posts ExitFromRelationshipEvent with the relation list from the reply.
        start(context, "removeUserFromRelation", userName, authToken, removedUserName, relationId);
    }

    public static void changeRelationshipFavouriteState(Context context, String userName, String authToken,
                                                        String relationId, String favouriteInd) {
        // favouriteInd is sent as given. The code is 97, so a failure comes back as
        // RelationshipFavoriteIndexErrorEvent.
        start(context, "changeRelationshipFavouriteState", userName, authToken, relationId, favouriteInd);
    }

    public static void getContactDirectoryAvailability(Context context, String userName, String authToken) {
        // The job stores the availability flag in PrefsUtils and then posts it.
        start(context, "getContactDirectoryAvailability", userName, authToken);
    }

    public static void getUserPhoneNumbers(Context context, String userName, String authToken) {
        // Tag 128; the reply is not kept.
        start(context, "getUserPhoneNumbers", userName, authToken);
    }

    public static void sendCommunicateInvitation(Context context, String authToken, String userName, String commType,
                                                 @Nullable String groupName, String delaySendFlag,
                                                 Set<InvitedUserInfo> invitedUsers) {
        // The invited users go in their own Parcelable extra. The Set is copied into an ArrayList
        // in its iteration order, and InvitationSentEvent later carries groupName, which may be
        // null.
        context.startService(request(context, "sendCommunicateInvitation", authToken, userName, commType, groupName,
                delaySendFlag).putParcelableArrayListExtra(ARG_INVITED_USERS, new ArrayList<>(invitedUsers)));
    }

    public static void sendMeetingInvitation(Context context, String authToken, String userName, String startTimeUtc,
                                             String endTimeUtc, String eventSummary, String eventDescription,
                                             String relationDisplayName, ArrayList<InvitedUserInfo> invitedUsers) {
        // Same extra as sendCommunicateInvitation, but the list is put as given; the job passes
        // two nulls to the client after the user name.
        context.startService(request(context, "sendMeetingInvitation", authToken, userName, startTimeUtc, endTimeUtc,
                eventSummary, eventDescription, relationDisplayName)
                .putParcelableArrayListExtra(ARG_INVITED_USERS, invitedUsers));
    }

    public static void storeUserAppSettings(Context context, String userName, String authToken,
                                            HashMap<String, Boolean> settings, @Nullable ArrayList<AppSetting> updatedSettings) {
        // settings is a HashMap, so it fits the Serializable list, and it goes to the server.
        // updatedSettings is not sent; it is only handed back in UserAppSettingsStored once the
        // call succeeds, possibly as null.
        start(context, "storeUserAppSettings", userName, authToken, settings, updatedSettings);
    }

    public static void getConverseHistory(Context context, String userName, String authToken, FilterItemState filter,
                                          long afterTimestamp, long numEntries) {
        // afterTimestamp and numEntries travel as Long and are read back with Params.l. The filter
        // must be Serializable to fit in the list.
        start(context, "getConverseHistory", userName, authToken, filter, afterTimestamp, numEntries);
    }

    public static void getMissedConverseHistoryTotal(Context context, String userName, String authToken,
                                                     ArrayList<String> relationIds) {
        // The totals are written into each relationship's row and no event is posted; screens see
        // them through the relationships data.
        start(context, "getMissedConverseHistoryTotal", userName, authToken, relationIds);
    }

    /**
     * change is "read" for the read mark and anything else (the adapters send "flag") for the flag.
     */
    public static void updateItemIndex(Context context, String userName, String authToken, String itemType,
                                       String itemId, String change, boolean value, String relationId) {
        // value is sent as a boolean; relationId travels at position 6 with the other arguments.
        start(context, "updateItemIndex", userName, authToken, itemType, itemId, change, value, relationId);
    }

    public static void updateEventNote(Context context, String authToken, String userName, ConverseEventType eventType,
                                       String itemType, String itemId, String notes, String relationId) {
        // itemType and itemId reach both the client and updateEventRow, which stores the note
        // locally once the call has succeeded.
        start(context, "updateEventNote", authToken, userName, eventType, itemType, itemId, notes, relationId);
    }

    public static void getVaultFileAccessHist(Context context, String userName, String authToken,
                                              String relationId, String fileId) {
        // Each history entry is inserted into the file access log before
        // FileAccessHistoryUpdateEvent is posted.
        start(context, "getVaultFileAccessHist", userName, authToken, relationId, fileId);
    }

    /**
     * Every caller passes false as the last argument; the request has nothing it could set.
     */
    public static void getVaultFileList(Context context, String userName, String authToken, String relationId,
                                        long folderId, boolean ignored) {
        // The last argument is dropped here: only five values reach the list, with folderId as a
        // Long at position 3.
        start(context, "getVaultFileList", userName, authToken, relationId, folderId);
    }

    public static void getVaultFileListForDialog(Context context, String userName, String authToken, String relationId,
                                                 long folderId, boolean ignored) {
        // Same request as getVaultFileList, but the reply is wrapped in VaultFileListForDialog, so
        // a dialog and the main list subscribe to different events.
        start(context, "getVaultFileListForDialog", userName, authToken, relationId, folderId);
    }

    public static void createVaultFileFolder(Context context, String userName, String authToken, String relationId,
                                             String folderName, long parentFolderId) {
        // parentFolderId is a long at position 4; the job posts VaultFolderCreatedEvent with the
        // new folder's id.
        start(context, "createVaultFileFolder", userName, authToken, relationId, folderName, parentFolderId);
    }

    public static void uploadVaultFile(Context context, String userName, String authToken, String relationId,
                                       long folderId, String filePath) {
        // Upload code 11. folderId is position 3 and the file path position 4; the job ends in
        // VaultUpdateEvent.
        start(context, "uploadVaultFile", userName, authToken, relationId, folderId, filePath);
    }

    public static void deleteVaultFile(Context context, String userName, String authToken, String relationId,
                                       ArrayList<String> fileIds) {
        // The job posts VaultFileDeletedEvent with the file ids the reply returns, not the ones
        // sent here.
        start(context, "deleteVaultFile", userName, authToken, relationId, fileIds);
    }

    public static void moveVaultFileToNewFolder(Context context, String userName, String authToken, String relationId,
                                                @Nullable ArrayList<String> fileIds, @Nullable String newFolderId,
                                                @Nullable ArrayList<String> newRelationIds, @Nullable String newFileName,
                                                @Nullable String newFolderPath) {
        // Positions: 3 file ids, 4 new folder id, 5 new relation ids, 6 new file name, 7 new
        // folder path.
        start(context, "moveVaultFileToNewFolder", userName, authToken, relationId, fileIds, newFolderId,
                newRelationIds, newFileName, newFolderPath);
    }

    public static void copyVaultFileToNewFolder(Context context, String userName, String authToken, String relationId,
                                                @Nullable String fileId, @Nullable String newRelationId,
                                                @Nullable String newFolderId, @Nullable String newFileName,
                                                @Nullable String fileIdList, @Nullable String newRelationIdList,
                                                @Nullable String newFolderPath) {
        // Positions after the relation id: 3 file id, 4 new relation id, 5 new folder id, 6 new
        // file name, 7 file id list, 8 new relation id list, 9 new folder path. The job hands them
        // to the client in another order.
        start(context, "copyVaultFileToNewFolder", userName, authToken, relationId, fileId, newRelationId,
                newFolderId, newFileName, fileIdList, newRelationIdList, newFolderPath);
    }

    public static void editVaultFileDisplayName(Context context, String userName, String authToken, String relationId,
                                                String fileId, String editNameFlag, String newName,
                                                String editDescFlag, @Nullable String newDesc) {
        // Flags and values come in pairs: positions 4 and 5 for the name, 6 and 7 for the
        // description. The job ends in VaultUpdateEvent.
        start(context, "editVaultFileDisplayName", userName, authToken, relationId, fileId, editNameFlag, newName,
                editDescFlag, newDesc);
    }

    public static void transferConverseFileToVault(Context context, String userName, String authToken, String relationId,
                                                   String converseType, String converseId, String converseFileId,
                                                   @Nullable String vaultFolderId) {
        // vaultFolderId may be null; the job ends in VaultFileTransferredEvent.
        start(context, "transferConverseFileToVault", userName, authToken, relationId, converseType, converseId,
                converseFileId, vaultFolderId);
    }

    public static void getMediaStreamUrlForConverseFile(Context context, String userName, String authToken,
                                                        String relationId, String converseType, String converseId,
                                                        String fileId, String fileName, String checkTimeReqFlag,
                                                        String mimeType) {
        // Code 79. Positions: 5 file id, 6 file name, 7 time flag, 8 mime type. The name and mime
        // type stay local and go into the FileInfo posted in GetStreamUrlEvent.
        start(context, "getMediaStreamUrlForConverseFile", userName, authToken, relationId, converseType, converseId,
                fileId, fileName, checkTimeReqFlag, mimeType);
    }

    public static void getMediaStreamUrlForRecordingFile(Context context, String userName, String authToken,
                                                         String relationId, String converseType, String converseId,
                                                         String fileId, String fileName, String checkTimeReqFlag,
                                                         String mimeType) {
        // Code 77; the arguments sit at the same positions as for the converse-file helper.
        start(context, "getMediaStreamUrlForRecordingFile", userName, authToken, relationId, converseType, converseId,
                fileId, fileName, checkTimeReqFlag, mimeType);
    }

    public static void getMediaStreamUrlForVaultFile(Context context, String userName, String authToken,
                                                     String relationId, String fileId, String fileName,
                                                     String checkTimeReqFlag, String mimeType) {
        // Code 78. Positions: 3 file id, 4 file name, 5 time flag, 6 mime type.
        start(context, "getMediaStreamUrlForVaultFile", userName, authToken, relationId, fileId, fileName,
                checkTimeReqFlag, mimeType);
    }

    public static void storeTextChatInfo(Context context, String userName, String authToken, String relationId,
                                         String textInfoInd, @Nullable String msgIdent, @Nullable String textMsg,
                                         @Nullable String chatId, long msgRoleTime, @Nullable String msgSenderName) {
        // msgRoleTime travels as a Long. The job posts ChatInfoStoredEvent with the server's chat
        // id when the reply has one, else with the chatId given here.
        start(context, "storeTextChatInfo", userName, authToken, relationId, textInfoInd, msgIdent, textMsg, chatId,
                msgRoleTime, msgSenderName);
    }

    public static void getMessageHist(Context context, String userName, String authToken, String relationId,
                                      String filter, @Nullable String messageId, @Nullable String messageType,
                                      @Nullable String numEntries) {
        // numEntries is a String here, unlike the long of getConverseHistory. The reply is mapped
        // for the UI with the personal name that getUserInfo stored.
        start(context, "getMessageHist", userName, authToken, relationId, filter, messageId, messageType, numEntries);
    }

    public static void updateChatMessagesReadIndex(Context context, String userName, String authToken,
                                                   @Nullable String messageId, @Nullable String messageIdList) {
        // A single id, a list string or both may be given; they reach the client as they are.
        start(context, "updateChatMessagesReadIndex", userName, authToken, messageId, messageIdList);
    }

    public static void uploadConverseFile(Context context, String userName, String authToken, @Nullable String relationId,
                                          String converseType, String converseId, ArrayList<String> filePaths,
                                          @Nullable ArrayList<String> reqESignFlags) {
        // reqESignFlags, when not null, needs an entry for every path, matched by index. The job
        // uploads the files one at a time.
        start(context, "uploadConverseFile", userName, authToken, relationId, converseType, converseId, filePaths,
                reqESignFlags);
    }

    public static void uploadLocalRecord(Context context, String userName, String authToken, String relationId,
                                         String startTimeUtc, String duration, String filePath) {
        // Upload code 11; the job ends in FileUploadedEvent with the file's name taken from the
        // path.
        start(context, "uploadLocalRecord", userName, authToken, relationId, startTimeUtc, duration, filePath);
    }

    public static void prepareMessage(Context context, String userName, String authToken, String relationId,
                                      String messageType, @Nullable String subject, @Nullable String body,
                                      int startPositionInPreviewList) {
        // The int is boxed to Integer and later set on the MessagePreparedEvent that the server
        // reply produces.
        start(context, "prepareMessage", userName, authToken, relationId, messageType, subject, body,
                startPositionInPreviewList);
    }

    public static void sendMessage(Context context, String userName, String authToken, String relationId,
                                   String messageType, @Nullable String subject, @Nullable String body,
                                   @Nullable String preparedMessageId, @Nullable String internalOnlyFlag,
                                   boolean sendCopy) {
        // sendCopy is read back with Params.b; the job posts MessageSentEvent with the id from the
        // reply.
        start(context, "sendMessage", userName, authToken, relationId, messageType, subject, body, preparedMessageId,
                internalOnlyFlag, sendCopy);
    }

    public static void deleteConverseFile(Context context, String userName, String authToken, String relationId,
                                          String converseType, String converseId, String fileId) {
        // Ends in a sticky ConverseFileDeletedEvent carrying fileId.
        start(context, "deleteConverseFile", userName, authToken, relationId, converseType, converseId, fileId);
    }

    /**
     * Cancels at once, not behind queued jobs: the http client's calls are shared, so a call with
     * this tag fails in its own thread and is reported as cancelled.
     */
    public static void cancelRequest(Context context, int requestCode) {
        // requestCode is the job's tag, for example 77 for a recording stream url; the short-lived
        // client is built only to reach the shared calls.
        new AOProxyClient(context).cancel(requestCode);
    }

    public static void cancelAllRequest(Context context) {
        // Only the client is asked to cancel: nothing is removed from the executor and the
        // running-job count is unchanged.
        new AOProxyClient(context).cancelAll();
    }

    /**
     * Sends again an intent built by one of the helpers above.
     */
    public static void performApiRequest(Context context, Intent apiRequest) {
        // The intent keeps its action and argument list, so the job runs again with the same tag
        // and arguments; onStartCommand hands each routable intent to RetryApiRequestHelper.
        context.startService(apiRequest);
    }

    public static boolean isUploadFileRequest(Intent apiRequest) {
        // Example: an intent for uploadConverseFile maps to 11, so true; getVaultFileList maps to
        // 134, so false. The action must not be null, because a switch on a null String throws
        // NullPointerException.
        return requestCode(apiRequest.getAction()) == REQUEST_UPLOAD_FILE;
    }

    private static void start(Context context, String action, Object... params) {
        // The service is started by its explicit class, so the action string needs no intent
        // filter and serves only as the job name.
        context.startService(request(context, action, params));
    }

    private static Intent request(Context context, String action, Object... params) {
        // The varargs array is copied into an ArrayList so the extra is stored as one Serializable
        // value; null arguments stay as null entries and keep later positions in place.
        return new Intent(context, AOService.class)
                .setAction(action)
                .putExtra(ARG_PARAMS, new ArrayList<>(Arrays.asList(params)));
    }

    private static int requestCode(String action) {
        // Fixed codes come first because other classes rely on them; any other name becomes 100
        // plus its index in ACTIONS. Examples: callLogin is 100, getUserInfo 111, editUser 154. A
        // name found in neither place gives 100 + (-1) = 99.
        switch (action) {
            case "uploadVaultFile":
            case "uploadConverseFile":
            case "uploadLocalRecord":
            case "uploadCompanyLogo":
                return REQUEST_UPLOAD_FILE;
            case "getMediaStreamUrlForRecordingFile":
                return REQUEST_RECORDING_STREAM_URL;
            case "getMediaStreamUrlForVaultFile":
                return REQUEST_VAULT_FILE_STREAM_URL;
            case "getMediaStreamUrlForConverseFile":
                return REQUEST_CONVERSE_FILE_STREAM_URL;
            case "getAppVersion":
                return REQUEST_APP_VERSION;
            case "changeRelationshipFavouriteState":
                return REQUEST_FAVOURITE_INDEX;
            default:
                // ACTIONS must keep its order: inserting a name shifts every later tag by one.
                return 100 + ACTIONS.indexOf(action);
        }
    }

    // endregion

    @Override
    public void onCreate() {
        super.onCreate();
        // Created here and shut down in onDestroy, so the pool lives as long as this service
        // instance.
        mExecutor = Executors.newCachedThreadPool();
        CompatDIModule di = AOApplication.getApplication(this).getCompatDIModule();
        // The exception handler gets the service context and the DI module's logout and
        // user-removed executors.
        mExceptionHandler = new RequestExceptionHandler(this, di.getApplicationLogoutExecutor(), di.getUserRemovedExecutor());
    }

    @Override
    public int onStartCommand(@Nullable final Intent intent, int flags, int startId) {
        // Recorded before any check, so even a start that is ignored below counts as the newest
        // for the next stopSelf.
        mLastStartId.set(startId);
        // An intent without an action cannot be routed. The service stops only when no job is
        // counted, and stopSelf ignores this id if a newer start has arrived.
        if (intent == null || intent.getAction() == null) {
            if (mRunningJobs.get() == 0) stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Each routable intent is handed to RetryApiRequestHelper before its job runs; it is the
        // same kind of intent performApiRequest can start again.
        RetryApiRequestHelper.getInstance().setLastApiRequestData(intent);
        // Counted before queuing, so the job's own decrement can never run first and leave the
        // count below zero.
        mRunningJobs.incrementAndGet();
        // handleRequest catches Exception, so an ordinary failure still reaches the decrement
        // below.
        mExecutor.execute(() -> {
            handleRequest(intent);
            // The last job to end stops the service; a later start keeps it alive.
            if (mRunningJobs.decrementAndGet() == 0) stopSelf(mLastStartId.get());
        });
        // START_NOT_STICKY: if the process is killed, the system does not restart the service for
        // jobs that were queued or running.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // shutdown lets jobs already submitted finish but rejects new ones.
        mExecutor.shutdown();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding is refused by returning null.
        return null;
    }

    private void handleRequest(@NonNull Intent intent) {
        final String action = intent.getAction();
        // Computed before the job, so a failure is reported under the same tag the call used.
        final int code = requestCode(action);
        try {
            // A new client per job; Params reads the argument list from the intent once.
            run(action, new Params(intent), code, new AOProxyClient(this));
        } catch (final Exception e) {
            // Any Exception from the call, the casts in Params, parsing or storing lands here, and
            // the handler runs on the main thread with the job's code. Events the job posted
            // before the failure stay posted.
            mMainHandler.post(() -> mExceptionHandler.handleException(e, code));
        }
    }

    private void post(final Object event) {
        // Posted rather than sent from the pool thread, so subscribers run on the main thread in
        // the order this job posted.
        mMainHandler.post(() -> BusProvider.getInstance().post(event));
    }

    private void postSticky(final Object event) {
        // Same as post but through the bus's postSticky; used for the security-code login, terms,
        // logout and deleted converse file results.
        mMainHandler.post(() -> BusProvider.getInstance().postSticky(event));
    }

    /**
     * One job per action. Every job's http call carries its request code as tag (the last
     * argument of each AOProxyClient method).
     */
    private void run(String action, Params p, int code, AOProxyClient client) throws Exception {
        // Taken once per job. The store helpers use it on the pool thread, so their writes finish
        // before the job's event is posted.
        final ContentResolver resolver = getContentResolver();
        switch (action) {
            // region login and account
            case "callLogin": {
                // The caller's company ident goes into the login event, with no password flag.
                UserLogin login = client.executeLogin(p.s(0), p.s(1), p.s(2), code);
                // "Y" asks for a security code: the temporary credentials go out in a sticky
                // event, with false here where the preload path passes true.
                if ("Y".equals(login.reqCodeFlag)) {
                    postSticky(new UserLoginWithSecurityCodeEvent(SecurityCodeTempCredentials.from(login), false));
                } else {
                    post(toLoginEvent(login, p.s(1), null));
                }
                break;
            }
            case "acceptTermsAndConditions":
                // parseInt fails on a non-numeric id before any request is made.
                client.acceptTermsAndConditions(p.s(0), p.s(1), Integer.parseInt(p.s(2)), code);
                postSticky(new AcceptedTermsAndConditionsEvent());
                break;
            case "callLogout":
                client.executeLogout(p.s(0), p.s(1), code);
                postSticky(new UserLogoutEvent());
                break;
            case "callLogoutAfterGotDeepLink":
                client.executeLogout(p.s(0), p.s(1), code);
                post(new UserLogoutAfterGotDeepLink());
                break;
            case "logoutElsewhere": {
                // The casts follow the helper's types; the enums survive serialization as the same
                // constants.
                LogoutType type = (LogoutType) p.get(2);
                LogoutReason reason = (LogoutReason) p.get(3);
                // The client takes the user name first and the token second, the reverse of the
                // helper's order.
                client.logoutElsewhere(p.s(1), p.s(0), type.name(), reason.name(), code);
                post(new LogoutElsewhereSentEvent(type, reason));
                break;
            }
            case "getCompanyApiDeployBaseUrl": {
                ApiDeployBaseUrlResult result = client.getApiDeployBaseUrl(p.s(0), code);
                // Stored before the event is posted, so a subscriber that makes the next request
                // already finds the new base url in PrefsUtils.
                PrefsUtils.setApiBaseDeployUrl(result.url);
                // credentials is null unless the helper got some; p.b(1) unboxes the Boolean.
                post(new ApiDeployBaseUrlEvent(result.url, p.b(1), (SecurityCodeTempCredentials) p.get(2)));
                break;
            }
            case "processCompanyPreload": {
                CompanyPreloadResult preload = client.processCompanyPreload(p.s(0), code);
                // The base url is then looked up for this company (BaseActivity.onCompanyInfoLoaded).
                PrefsUtils.setCompanyIdent(preload.companyIdent);
                // When a code is required, true marks the preload path. Otherwise the preload
                // reply becomes a login event with its own company ident and password flag,
                // wrapped in CompanyInfoLoaded.
                if ("Y".equals(preload.reqCodeFlag)) {
                    postSticky(new UserLoginWithSecurityCodeEvent(SecurityCodeTempCredentials.from(preload), true));
                } else {
                    post(new CompanyInfoLoaded(toLoginEvent(preload, preload.companyIdent, preload.pwdReqFlag)));
                }
                break;
            }
            case "getUserInfo": {
                // p.s(2) is the user asked about; null or empty means the caller's own info.
                UserInfo info = client.getUserInfo(p.s(0), p.s(1), p.s(2), code);
                // The user's own row and name, which chat, calls and events send as the sender's name,
                // and the login user name, which the account screen shows and changes.
                if (TextUtils.isEmpty(p.s(2))) {
                    // storeOwnUser can throw while writing the rights or non-edit list as JSON;
                    // then the prefs are not set and no event is posted.
                    storeOwnUser(resolver, info);
                    PrefsUtils.setUserPersonalName(info.personalName);
                    PrefsUtils.setLoginUserName(info.loginUserName);
                }
                post(new UserInfoLoadedEvent(info));
                break;
            }
            case "updateUserInfo": {
                ApiUserEdit edit = client.updateUserAccountInfo(p.s(0), p.s(1), p.s(2), p.s(3), p.s(5), p.s(4), p.s(6), code);
                // The new values the server wants confirmed with a code, by field.
                Map<UserEditVerifyField, String> toVerify = new EnumMap<>(UserEditVerifyField.class);
                // With no list there is nothing to confirm, and an empty map is posted.
                if (edit.apiUserVerifyDataList != null) {
                    // Each flagged field keeps the value the user typed: an email flag "Y" puts
                    // EMAIL mapped to the address at position 3.
                    if ("Y".equals(edit.apiUserVerifyDataList.emailFlag)) toVerify.put(UserEditVerifyField.EMAIL, p.s(3));
                    if ("Y".equals(edit.apiUserVerifyDataList.mobileFlag)) toVerify.put(UserEditVerifyField.MOBILE, p.s(4));
                    if ("Y".equals(edit.apiUserVerifyDataList.secondEmailFlag)) toVerify.put(UserEditVerifyField.SECOND_EMAIL, p.s(5));
                }
                post(new UserInfoUpdatedEvent(new FieldsToVerify(toVerify)));
                break;
            }
            case "updateUserPassword":
                client.updateUserPassword(p.s(0), p.s(1), p.s(2), p.s(3), p.s(4), code);
                post(new UserPasswordChangedEvent());
                break;
            case "updateCompanyUsername":
                client.updateUserName(p.s(0), p.s(1), p.s(2), p.s(3), code);
                post(new UserNameUpdatedEvent());
                break;
            case "genUserPasswordResetLink":
                client.genUserPasswordResetLink(p.s(0), p.s(1), p.s(2), code);
                post(new GenUserPasswordResetLinkEvent());
                break;
            case "checkUserPasswordResetCode":
                post(new ResetCodeValidEvent(client.checkUserPasswordResetCode(p.s(0), p.s(1), code).loginUserName));
                break;
            case "resetUserPasswordByCode":
                client.resetUserPasswordByCode(p.s(0), p.s(1), p.s(2), p.s(3), p.s(4), code);
                post(new UserPasswordResetEvent());
                break;
            case "getAppVersion":
                // Code 86 here, so only a successful reply becomes an event.
                post(new AppVersionInfoReceivedEvent(client.getAppVersion(p.s(0), p.s(1), code)));
                break;
            case "getContactDirectoryAvailability": {
                // Saved to PrefsUtils before posting, so readers of the preference and of the
                // event agree.
                String flag = client.getApiContactDirectoryAvailability(p.s(0), p.s(1), code).availabilityFlag;
                PrefsUtils.setContactDirectoryAvailability(flag);
                post(new ApiContactDirectoryAvailabilityEvent(flag));
                break;
            }
            case "getUserPhoneNumbers":
                // Nothing in the app reads these numbers yet; the request is made as the login flow asks.
                client.getUserPhoneNumbers(p.s(0), p.s(1), code);
                break;
            case "storeUserAppSettings":
                //noinspection unchecked
                client.storeUserAppSettings(p.s(0), p.s(1), (HashMap<String, Boolean>) p.get(2), code);
                //noinspection unchecked
                post(new UserAppSettingsStored((ArrayList<AppSetting>) p.get(3)));
                break;
            // endregion

            // region theme
            case "getCompanyTheme": {
                // ThemeMapper turns the raw reply into the GetCompanyThemeResult that is then
                // stored, applied and posted, in that order.
                GetCompanyThemeResult theme = new ThemeMapper().transform(client.getCompanyTheme(p.s(0).toLowerCase(Locale.ROOT), code));
                // Stored before applying, so the row and the running theme come from the same
                // reply.
                storeTheme(resolver, theme);
                // applyTheme runs here on the pool thread, before the main thread sees the event.
                AOApplication.getApplication(this).getThemeManager().applyTheme(theme);
                post(theme);
                break;
            }
            case "editCompanyTheme":
                client.editCompanyTheme(p.s(0), p.s(1), p.s(2), p.s(3), code);
                post(new EditCompanyThemeEvent());
                break;
            case "resetCompanyThemeToDefault":
                client.resetCompanyThemeToDefault(p.s(0), p.s(1), p.s(2), code);
                post(new ResetCompanyThemeEvent());
                break;
            case "uploadCompanyLogo":
                client.uploadCompanyLogo(p.s(0), p.s(1), p.s(2), p.s(3), p.s(4), code);
                post(new UploadCompanyLogoEvent());
                break;
            case "getCompanyConfSettings":
                // The client's reply object is the event.
                post(client.getCompanyConfSettings(p.s(0), p.s(1), p.s(2), p.s(3), code));
                break;
            // endregion

            // region relationships and users
            case "getUserRelations": {
                UserRelations relations = client.getUserRelations(p.s(0), p.s(1), code);
                // The data source is updated on the pool thread before either event is posted.
                AOApplication.getApplication(this).getCompatDIModule().getUserRelationshipDataSource()
                        .updateUserRelationships(relations);
                post(new RelationshipsLoadedEvent(relations));
                // AccountUpdatedEvent follows both a relations load and a related-users load.
                post(new AccountUpdatedEvent());
                break;
            }
            case "getRelatedUsers":
                // The handler writes the parsed users through the resolver, and its writes finish
                // before the two events.
                new RelatedUsersHandler(this, resolver).parseAndApply(client.getRelatedUsers(p.s(0), p.s(1), code));
                post(new RelatedUsersLoadedEvent());
                post(new AccountUpdatedEvent());
                break;
            case "getManagedUsers":
                new ManagedUsersHandler(this, resolver).parseAndApply(client.getManagedUsers(p.s(0), p.s(1), code));
                post(new ManagedUsersLoadedEvent());
                break;
            case "getManagedRelations":
                storeManagedRelations(resolver, client.getManagedRelations(p.s(0), p.s(1), code));
                post(new ManagedRelationsLoadedEvent());
                break;
            case "getManagedRoles": {
                ManagedRoles roles = client.getManagedRoles(p.s(0), p.s(1), code);
                // Roles are stored before the same object is posted.
                storeManagedRoles(resolver, roles);
                post(roles);
                break;
            }
            case "getUserFieldMetaData":
                // The reply has the same model as getManagedRoles, with the role's fields filled in.
                post(client.getUserFiledMetaData(p.s(0), p.s(1), p.s(2), code));
                break;
            case "addUser":
                // Positions 0 to 9 in order; the reply is posted as it is.
                post(client.addUser(p.s(0), p.s(1), p.s(2), p.s(3), p.s(4), p.s(5), p.s(6), p.s(7), p.s(8), p.s(9), code));
                break;
            case "editUser":
                // The helper's order is token, user name, edited user; the two empty lists fill
                // the client's list arguments.
                client.editUser(p.s(0), p.s(1), p.s(2), p.s(3), p.s(4), p.s(5), p.s(6), new ArrayList<>(),
                        new ArrayList<>(), code);
                // a managed user's changes need no codes from the manager
                post(new UserInfoUpdatedEvent(new FieldsToVerify(new EnumMap<>(UserEditVerifyField.class))));
                break;
            case "deleteUser":
                client.deleteUser(p.s(0), p.s(1), p.s(2), code);
                post(new UserDeletedEvent());
                break;
            case "undoDeleteUser":
                client.undoDeleteUser(p.s(0), p.s(1), p.s(2), code);
                post(new UserRestoredEvent());
                break;
            case "deleteRelationship":
                client.deleteRelationship(p.s(0), p.s(1), p.s(2), code);
                post(new RelationshipRemovedEvent());
                break;
            case "undoRelationDeletion":
                client.undoRelationDeletion(p.s(0), p.s(1), p.s(2), code);
                post(new RelationshipRestoredEvent());
                break;
            case "removeUserFromRelation":
                post(new ExitFromRelationshipEvent(client.removeUserFromRelation(p.s(0), p.s(1), p.s(2), p.s(3), code).relationList));
                break;
            case "changeRelationshipFavouriteState":
                client.updateRelationshipFavoriteIndex(p.s(0), p.s(1), p.s(2), p.s(3), code);
                post(new RelationshipFavoriteIndexEvent());
                break;
            case "sendCommunicateInvitation":
                // Position 3 is the group name, which the event also carries, and position 4 the
                // delay flag. The users come from the Parcelable extra, not from the list.
                client.sendCommunicateInvitation(p.s(0), p.s(1), p.s(2), p.s(3), p.s(4), p.invitedUsers(), code);
                post(new InvitationSentEvent(p.s(3)));
                break;
            case "sendMeetingInvitation":
                // The two nulls fill client arguments this helper has no value for.
                post(client.sendMeetingInvitation(p.s(0), p.s(1), null, null, p.s(2), p.s(3), p.s(4), p.s(5), p.s(6),
                        p.invitedUsers(), code));
                break;
            // endregion

            // region events (converse history)
            case "getConverseHistory": {
                // Params.l reads both numbers whatever Number type they came as; the constant "U"
                // goes between them.
                ConverseHistory history = client.getConverseHistory(p.s(0), p.s(1), (FilterItemState) p.get(2),
                        p.l(3), "U", p.l(4), code);
                // ConverseHistoryHandler stores the list before ConvHistoryLoadedEvent tells the
                // lists to reload.
                new ConverseHistoryHandler(this).parseAndApply(history.converseHistList);
                post(new ConvHistoryLoadedEvent());
                break;
            }
            case "getMissedConverseHistoryTotal":
                //noinspection unchecked
                storeHistoryTotals(resolver, client.getMissedConverseHistoryTotals(p.s(0), p.s(1), (ArrayList<String>) p.get(2), code));
                break;
            case "updateItemIndex": {
                // Positions: 2 item type, 3 item id, 4 change, 5 value.
                client.updateItemIndex(p.s(0), p.s(1), p.s(2), p.s(3), p.s(4), p.b(5), code);
                // The flag result is handed to the lists, which store it as "flagged"; the read
                // mark is stored here, and the history and hub lists reload it now if they show,
                // else when they resume.
                if (!"read".equals(p.s(4))) {
                    // The event carries the event type's name, the item id and the new value;
                    // nothing is stored here.
                    post(new UpdateEventResult(ConverseEventType.getEventTypeByItemType(p.s(2)).name(), p.s(3), p.b(5)));
                } else {
                    // true becomes "Y" and false "N" in the read column.
                    updateEventRow(resolver, p.s(2), p.s(3), "read", p.b(5) ? "Y" : "N");
                    PrefsUtils.setNeedUpdateHistoryDashboard(true);
                    PrefsUtils.setNeedUpdateContactDashboard(true);
                    post(new ConvHistoryLoadedEvent());
                }
                break;
            }
            case "updateEventNote":
                // The note is sent first and stored locally only after the call returns.
                client.updEventNotes(p.s(0), p.s(1), (ConverseEventType) p.get(2), p.s(3), p.s(4), p.s(5), code);
                // itemType at position 3 picks the table; see updateEventRow.
                updateEventRow(resolver, p.s(3), p.s(4), "notes", p.s(5));
                // The event carries the item id.
                post(new UpdateNoteEvent(p.s(4)));
                break;
            case "getVaultFileAccessHist":
                storeFileAccessHistory(resolver, client.getVaultFileAccessHist(p.s(0), p.s(1), p.s(2), p.s(3), code));
                post(new FileAccessHistoryUpdateEvent());
                break;
            // endregion

            // region vault
            case "getVaultFileList":
                // The client's reply object is the event.
                post(client.getVaultFileList(p.s(0), p.s(1), p.s(2), p.l(3), code));
                break;
            case "getVaultFileListForDialog":
                // Same request as above, wrapped for the dialog.
                post(new VaultFileListForDialog(client.getVaultFileList(p.s(0), p.s(1), p.s(2), p.l(3), code)));
                break;
            case "createVaultFileFolder":
                // Only the new folder id is posted.
                post(new VaultFolderCreatedEvent(client.createNewVaultFolder(p.s(0), p.s(1), p.s(2), p.s(3), p.l(4), code).folderId));
                break;
            case "uploadVaultFile":
                client.uploadVaultFile(p.s(0), p.s(1), p.s(2), p.l(3), p.s(4), code);
                post(new VaultUpdateEvent());
                break;
            case "deleteVaultFile":
                //noinspection unchecked
                post(new VaultFileDeletedEvent(client.deleteVaultFile(p.s(0), p.s(1), p.s(2), (ArrayList<String>) p.get(3), code).fileIds));
                break;
            case "moveVaultFileToNewFolder": {
                //noinspection unchecked
                VaultOperationResult moved = client.moveVaultFileToNewFolder(p.s(0), p.s(1), p.s(2),
                        (ArrayList<String>) p.get(3), p.s(4), p.s(6), (ArrayList<String>) p.get(5), p.s(7), code);
                // The event carries the ids from the reply.
                post(new VaultFileMovedEvent(moved.fileIds));
                break;
            }
            case "copyVaultFileToNewFolder":
                // The client gets, in this order: file id 3, file id list 7, new folder id 5, new
                // file name 6, new relation id 4, new relation id list 8, new folder path 9.
                client.copyVaultFileToNewFolder(p.s(0), p.s(1), p.s(2), p.s(3), p.s(7), p.s(5), p.s(6), p.s(4),
                        p.s(8), p.s(9), code);
                post(new FileCopiedEvent());
                break;
            case "editVaultFileDisplayName":
                client.editVaultFileDisplayName(p.s(0), p.s(1), p.s(2), p.s(3), p.s(4), p.s(5), p.s(6), p.s(7), code);
                post(new VaultUpdateEvent());
                break;
            case "transferConverseFileToVault":
                client.transferConverseFileToVault(p.s(0), p.s(1), p.s(2), p.s(3), p.s(4), p.s(5), p.s(6), code);
                post(new VaultFileTransferredEvent());
                break;
            case "getMediaStreamUrlForConverseFile":
                // The client gets positions 0 to 5 and the time flag at 7; file id 5, name 6 and
                // mime type 8 fill the FileInfo.
                post(new GetStreamUrlEvent(toStreamFile(client.getMediaStreamUrlForConverseFile(p.s(0), p.s(1), p.s(2),
                        p.s(3), p.s(4), p.s(5), p.s(7), code), p.s(5), p.s(6), p.s(8))));
                break;
            case "getMediaStreamUrlForRecordingFile":
                // The FileInfo is filled from positions 5, 6 and 8, as for converse files.
                post(new GetStreamUrlEvent(toStreamFile(client.getMediaStreamUrlForRecordingFile(p.s(0), p.s(1), p.s(2),
                        p.s(3), p.s(4), p.s(6), p.s(7), code), p.s(5), p.s(6), p.s(8))));
                break;
            case "getMediaStreamUrlForVaultFile":
                // Vault positions are shorter: file id 3, name 4, mime type 6; the client gets 0
                // to 3 and the time flag at 5.
                post(new GetStreamUrlEvent(toStreamFile(client.getMediaStreamUrlForVaultFile(p.s(0), p.s(1), p.s(2),
                        p.s(3), p.s(5), code), p.s(3), p.s(4), p.s(6))));
                break;
            // endregion

            // region chat and messages
            case "storeTextChatInfo": {
                // Positions 0 to 8 in the helper's order, with msgRoleTime as a long; the client
                // takes one more argument, given null here.
                TextChatInfo info = client.storeTextChatInfo(p.s(0), p.s(1), p.s(2), p.s(3), p.s(4), p.s(5), p.s(6),
                        p.l(7), p.s(8), null, code);
                // The chat id falls back to the caller's when the reply has none: a reply chatId
                // of null with a caller chatId of "c1" posts "c1".
                post(new ChatInfoStoredEvent(p.s(3), info.chatId != null ? info.chatId : p.s(6), info.msgId, p.s(4)));
                break;
            }
            case "getMessageHist":
                // ChatEntityMapper uses the personal name saved by getUserInfo, read at this
                // moment, and the relation id at position 2.
                post(new MessageHistoryLoaded(new ChatEntityMapper(PrefsUtils.getUserPersonalName()).fromServerToUi(
                        client.getMessageHist(p.s(0), p.s(1), p.s(2), p.s(3), p.s(4), p.s(5), p.s(6), code).msgHistList,
                        p.s(2))));
                break;
            case "updateChatMessagesReadIndex":
                client.updateChatMessagesReadIndex(p.s(0), p.s(1), p.s(2), p.s(3), code);
                // Posted once the server call returns; nothing is stored locally.
                post(new ChatMessagesReadIndexEvent());
                break;
            case "uploadConverseFile": {
                //noinspection unchecked
                ArrayList<String> paths = (ArrayList<String>) p.get(5);
                //noinspection unchecked
                ArrayList<String> eSignFlags = (ArrayList<String>) p.get(6);
                ArrayList<NewVaultItem> uploaded = new ArrayList<>();
                // Uploads go one after another on this thread. eSignFlags, when present, is read
                // at the same index, so a shorter list throws IndexOutOfBoundsException part way
                // through.
                for (int i = 0; i < paths.size(); i++) {
                    NewVaultItem item = client.uploadConverseFile(p.s(0), p.s(1), p.s(2), p.s(3), p.s(4), paths.get(i),
                            eSignFlags != null ? eSignFlags.get(i) : null, code);
                    uploaded.add(item);
                    // Each item is posted as soon as it is uploaded, so a later failure leaves the
                    // earlier items posted but not the full list.
                    post(item);
                }
                // The whole list is posted last as an ArrayList event; with no paths only this
                // empty list is posted.
                post(uploaded);
                break;
            }
            case "uploadLocalRecord": {
                // Positions: 3 start time, 4 duration, 5 file path.
                OutgoingMessage message = client.uploadLocalRecording(p.s(0), p.s(1), p.s(2), p.s(3), p.s(4), p.s(5), code);
                // The name is the last part of the path, so /a/b/rec.m4a gives rec.m4a; the full
                // path goes along too.
                post(new FileUploadedEvent(message.msgId, message.fileId, new File(p.s(5)).getName(), p.s(5)));
                break;
            }
            case "prepareMessage": {
                // The client builds the event itself; the job only sets the preview position on
                // it.
                MessagePreparedEvent prepared = client.prepareMessage(p.s(0), p.s(1), p.s(2), p.s(3), p.s(4), p.s(5), code);
                // Unboxed from the Integer that the helper's int was boxed to.
                prepared.startPositionInPreviewList = (Integer) p.get(6);
                post(prepared);
                break;
            }
            case "sendMessage":
                // Positions 0 to 7 are strings and 8 is sendCopy.
                post(new MessageSentEvent(client.sendMessage(p.s(0), p.s(1), p.s(2), p.s(3), p.s(4), p.s(5), p.s(6),
                        p.s(7), p.b(8), code).msgId));
                break;
            case "deleteConverseFile":
                client.deleteConverseFile(p.s(0), p.s(1), p.s(2), p.s(3), p.s(4), p.s(5), code);
                // Sticky, carrying the file id at position 5.
                postSticky(new ConverseFileDeletedEvent(p.s(5)));
                break;
            // endregion

            default:
                // Reached for any action not handled above; such a name has code 99 when it is in
                // neither list.
                throw new IllegalArgumentException("Unknown api request: " + action);
        }
    }

    // region results to events and storage

    @NonNull
    private static UserLoginEvent toLoginEvent(@NonNull UserLogin login, @Nullable String companyIdent,
                                               @Nullable String passwordRequiredFlag) {
        // Copies the login reply field by field. The company ident and password flag come from the
        // caller: callLogin passes null for the flag, processCompanyPreload its own. The last
        // argument is false for every event built here.
        return new UserLoginEvent(login.authToken, login.systemUserName, login.pnPublishKey, login.pnSubscribeKey,
                login.pnCipherKey, passwordRequiredFlag, login.pubNubPAM, login.pubNubAuthKey, login.reqPinFlag,
                login.setNewPinFlag, login.pinResetMins, login.serverTime, login.acceptTermsId, companyIdent,
                login.confSettingList, false);
    }

    @NonNull
    private static FileInfo toStreamFile(@NonNull MediaStreamInfo info, String fileId, String fileName, String mimeType) {
        // A fresh FileInfo holding only what a stream needs: id, name and mime type from the
        // request; url, availability flag and estimated move time from the reply.
        FileInfo file = new FileInfo();
        file.id = fileId;
        file.name = fileName;
        file.stream = info.streamUrl;
        file.setMimeType(mimeType);
        file.setStreamUrlAvailableFlag(info.streamUrlAvailableFlag);
        file.setEstimatedMoveTime(info.estimatedMoveTime);
        return file;
    }

    /**
     * The signed-in user's row, read back by UserController on a new start and by the account
     * and settings screens.
     */
    private static void storeOwnUser(ContentResolver resolver, UserInfo info) throws Exception {
        ContentValues values = new ContentValues();
        values.put("user_name", info.userName);
        // A missing role is stored as an empty string rather than null.
        values.put("user_role", info.userRole != null ? info.userRole : "");
        values.put("user_role_name", info.userRoleName);
        values.put("personal_name", info.personalName);
        values.put("email", info.emailAddress);
        values.put("second_email", info.secondEmailAddress);
        values.put("system_email", info.systemEmailAddress);
        values.put("req_def_relation_ind", info.reqDefRelationInd);
        values.put("req_code_new_device_flag", info.reqCodeNewDeviceFlag);
        // Lists are stored as JSON text, or null when absent; writeValueAsString may throw, which
        // is why the method declares Exception.
        values.put("user_non_edit_field_list", info.userNonEditFieldList != null
                ? AOApplication.getJsonParser().writeValueAsString(info.userNonEditFieldList) : null);
        values.put("address", info.address);
        values.put("contact_hours", info.contactHours);
        // Only the first phone number is kept; an empty or missing list stores null.
        values.put("phone_numbers", info.phoneNumberList != null && !info.phoneNumberList.isEmpty()
                ? info.phoneNumberList.get(0).number : null);
        // Without a company the two company columns are left out of the values entirely rather
        // than set to null.
        if (info.company != null) {
            values.put("company_type", info.company.type);
            values.put("company_flag", info.company.flagShowNoContactsHelper);
        }
        // The stored rights are prepareRights(), not the raw list, and only when the list is
        // present.
        values.put("user_rights", info.userRightList != null
                ? AOApplication.getJsonParser().writeValueAsString(info.prepareRights()) : null);
        // The row is addressed by the user name in the uri.
        resolver.insert(AoContract.UsersContract.buildUserUri(info.userName), values);
    }

    /**
     * One theme row (_id 0, replaced on each load), read back by ThemeManager.reset.
     */
    private static void storeTheme(ContentResolver resolver, GetCompanyThemeResult theme) {
        ContentValues values = new ContentValues();
        values.put("_id", 0);
        values.put("background_color", theme.getBgColor());
        values.put("border_color", theme.getBorderColor());
        values.put("border_color_disabled", theme.getBorderDisabledColor());
        values.put("color", theme.getColor());
        values.put("color_disabled", theme.getColorDisabled());
        values.put("color_nav_button", theme.getNavBtnColor());
        values.put("color_nav_button_highlight", theme.getNavBtnHighlightColor());
        // A missing logo is stored as an empty string.
        values.put("logo_root", theme.getLogo() != null ? theme.getLogo() : "");
        values.put("logo_alpha", theme.getLogoAlpha());
        values.put("slider_range_background_color", theme.getSliderRangeBgColor());
        values.put("widget_active_background_color", theme.getWidgetActiveBgColor());
        values.put("widget_hover_background_color", theme.getWidgetHoverBgColor());
        resolver.insert(AoContract.ThemeSettingsContract.CONTENT_URI, values);
    }

    /**
     * The roles a managed user may have, which the managed users list filters by (a user's
     * user_role is a role's user_role_ident); one batch, so the list reads them all at once.
     */
    private static void storeManagedRoles(ContentResolver resolver, ManagedRoles roles) throws Exception {
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        // A null role list still applies an empty batch.
        if (roles.roleList != null) {
            for (ManagedRoles.Role role : roles.roleList) {
                ContentValues values = new ContentValues();
                values.put("user_role_ident", role.roleIdent);
                values.put("user_role_name", role.roleName);
                batch.add(ContentProviderOperation.newInsert(AoContract.UserRolesContract.CONTENT_URI)
                        .withValues(values)
                        .build());
            }
        }
        // applyBatch may throw; the failure then reaches the exception handler and ManagedRoles is
        // not posted.
        resolver.applyBatch(AoContract.CONTENT_AUTHORITY, batch);
    }

    /**
     * Managed relationships share the relationships table, marked is_managed=1. The update
     * inserts the row when none matches (AoProvider's relationships update does).
     */
    private static void storeManagedRelations(ContentResolver resolver, ManagedRelations managed) throws Exception {
        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        if (managed.relationList != null) {
            for (ApiRelationship rel : managed.relationList) {
                ContentValues values = new ContentValues();
                values.put("rel_id", rel.id);
                values.put("type_ident", rel.typeIdent);
                values.put("display_name", rel.displayName);
                values.put("status", rel.status);
                values.put("scope_id", rel.scopeId);
                values.put("is_client_default", rel.isClientDefault);
                values.put("name_entered", rel.nameEntered);
                values.put("is_managed", 1);
                // The selection matches managed rows only, so a relationship the user also has
                // unmanaged keeps its own row.
                batch.add(ContentProviderOperation.newUpdate(AoContract.RelationshipsContract.CONTENT_URI)
                        .withValues(values)
                        .withSelection("rel_id=? AND is_managed=1", new String[]{rel.id})
                        .build());
                // Its members (the reply's UserNameList) replace its managed member rows, which the
                // managed list selects on and counts.
                batch.add(ContentProviderOperation.newDelete(AoContract.RelationshipMembersContract.CONTENT_URI)
                        .withSelection("relationship_id = ? AND managed = 1", new String[]{rel.id})
                        .build());
                // The delete precedes the inserts in the batch, and applyBatch runs it in order,
                // so the new members survive. A relation with three names adds five operations:
                // the update, the delete and three inserts.
                if (rel.userNameList != null) {
                    for (String userName : rel.userNameList) {
                        ContentValues member = new ContentValues();
                        member.put("relationship_id", rel.id);
                        member.put("user_id", userName);
                        member.put("managed", 1);
                        batch.add(ContentProviderOperation.newInsert(AoContract.RelationshipMembersContract.CONTENT_URI)
                                .withValues(member)
                                .build());
                    }
                }
            }
        }
        // The whole batch is applied in one call after the loop.
        resolver.applyBatch(AoContract.CONTENT_AUTHORITY, batch);
    }

    /**
     * The unread totals per relationship, shown by the relationship lists.
     */
    private static void storeHistoryTotals(ContentResolver resolver, RelStatsItemTotalList totals) {
        // A null list writes nothing.
        if (totals.relStatsItemTotalList == null) return;
        for (RelStatsItemTotalList.RelStatsItemTotal item : totals.relStatsItemTotalList) {
            ContentValues values = new ContentValues();
            values.put("calls_count_total", item.callsCountTotal);
            values.put("text_chat_count_total", item.textChatCountTotal);
            values.put("message_count_total", item.messageCountTotal);
            values.put("file_access_count_total", item.fileAccessCountTotal);
            values.put("account_manage_count_total", item.accountManageCountTotal);
            // Each total updates its relationship's row, addressed by relation id with no
            // selection.
            resolver.update(AoContract.RelationshipsContract.buildUri(item.relationId), values, null, null);
        }
    }

    /**
     * Stores a confirmed read mark or note in the event's row, addressed as the lists address it
     * for the flag (completeItemFlagUpdating).
     */
    private static void updateEventRow(ContentResolver resolver, String itemType, String itemId, String column,
                                       String value) {
        Uri uri;
        // The event type derived from the item type picks the log table; any type not listed goes
        // to the message log.
        switch (ConverseEventType.getEventTypeByItemType(itemType)) {
            case TextChatItem:
                // Chat rows are addressed by chat id, the others by item id through buildUri.
                uri = AoContract.TextChatLogContract.buildChatIdUri(itemId);
                break;
            case AccountManageItem:
                uri = AoContract.AccountManageLogContract.buildUri(itemId);
                break;
            case CallItem:
                uri = AoContract.CallLogContract.buildUri(itemId);
                break;
            case FileAccessItem:
                uri = AoContract.FileAccessLogContract.buildUri(itemId);
                break;
            case ConvFileAccessItem:
                uri = AoContract.ConvFileAccessLogContract.buildUri(itemId);
                break;
            default:
                uri = AoContract.MessageLogContract.buildUri(itemId);
        }
        ContentValues values = new ContentValues();
        values.put(column, value);
        // No selection: the uri alone picks the row.
        resolver.update(uri, values, null, null);
    }

    /**
     * The vault file's access history, in the file access log the item details screen reads.
     */
    /**
     * The logged-in user's row in the users table, which UserController, the account screen and
     * calls read back.
     */
    private void storeFileAccessHistory(ContentResolver resolver, FileAccessHistList history) {
        // A null list inserts nothing.
        if (history.fileAccessHistList == null) return;
        for (FileAccessItem item : history.fileAccessHistList) {
            // Each entry is inserted under its history id; getFileAccessValues takes this service
            // as context, which is why this helper is not static.
            resolver.insert(AoContract.FileAccessLogContract.buildUri(item.histId),
                    ConverseHistoryHelper.getFileAccessValues(item, this));
        }
    }

    // endregion

    /**
     * The helper's arguments, in the order it was given them.
     */
    private static final class Params {
        /**
         * Kept for the Parcelable invited users, which live outside the list.
         */
        private final Intent mIntent;
        private final List<?> mValues;

        Params(Intent intent) {
            mIntent = intent;
            // A missing extra leaves this null, and the first get then throws.
            mValues = (List<?>) intent.getSerializableExtra(ARG_PARAMS);
        }

        ArrayList<InvitedUserInfo> invitedUsers() {
            // Null when the helper set no such extra.
            return mIntent.getParcelableArrayListExtra(ARG_INVITED_USERS);
        }

        Object get(int i) {
            // An index past the end throws; a position the helper filled with null returns null.
            return mValues.get(i);
        }

        String s(int i) {
            // Cast only: a non-String value at the position throws ClassCastException, which
            // handleRequest reports.
            return (String) mValues.get(i);
        }

        long l(int i) {
            // Accepts any Number, so an int from a helper works as well as a long.
            return ((Number) mValues.get(i)).longValue();
        }

        boolean b(int i) {
            // Unboxing: a null at the position throws NullPointerException.
            return (Boolean) mValues.get(i);
        }
    }
}
