/*
 * Wraps the server's PHP endpoints as one blocking Java method each. Most methods follow one of
 * two paths. A GET builds a HashMap of parameters, passes it to AOProxyUrl.buildProxyUrl and calls
 * RestHttpClient.getRequest. A POST builds an OkHttp multipart form and calls
 * RestHttpClient.postRequest with the caller's timeout. The JSON reply is then either mapped to a
 * model class with Jackson or handed back as the raw response string. All methods share one
 * RestHttpClient, and the media-stream methods change that client's timeout around their request.
 * The nested Params interface supplies every field and parameter name the methods send.
 */
package com.fenvonia.ao.io;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.clean_architecture.data.jitsi.entities.ApiCallInitInfo;
import com.fenvonia.ao.clean_architecture.data.net.entity.ApiResultSuccess;
import com.fenvonia.ao.clean_architecture.data.theme.entities.ApiGetCompanyTheme;
import com.fenvonia.ao.clean_architecture.data.theme.entities.ApiThemeBugReport;
import com.fenvonia.ao.clean_architecture.data.theme.entities.ApiThemeRequestParameters;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fenvonia.ao.eventbus.msgevents.MessagePreparedEvent;
import com.fenvonia.ao.eventbus.themingevents.GetCompanyConfResult;
import com.fenvonia.ao.io.models.ApiContactDirectoryAvailability;
import com.fenvonia.ao.io.models.ApiDeployBaseUrlResult;
import com.fenvonia.ao.io.models.ApiInviteResultSuccess;
import com.fenvonia.ao.io.models.AppVersionInfo;
import com.fenvonia.ao.io.models.InvitedUserInfo;
import com.fenvonia.ao.io.models.PrivateContactList;
import com.fenvonia.ao.io.models.ResultSuccess;
import com.fenvonia.ao.io.models.converse.CallInfo;
import com.fenvonia.ao.io.models.converse.ConverseEventType;
import com.fenvonia.ao.io.models.converse.ConverseHistory;
import com.fenvonia.ao.io.models.converse.ConverseItem;
import com.fenvonia.ao.io.models.converse.FileAccessHistList;
import com.fenvonia.ao.io.models.converse.FilterItemState;
import com.fenvonia.ao.io.models.converse.MessageHistory;
import com.fenvonia.ao.io.models.converse.OutgoingMessage;
import com.fenvonia.ao.io.models.converse.RelStatsItemTotalList;
import com.fenvonia.ao.io.models.meeting.ApiMeetingList;
import com.fenvonia.ao.io.models.relations.ApiRelationshipGroupAddedResult;
import com.fenvonia.ao.io.models.relations.ChangedRelList;
import com.fenvonia.ao.io.models.relations.ManagedRelations;
import com.fenvonia.ao.io.models.relations.ManagedUsers;
import com.fenvonia.ao.io.models.relations.RelUserList;
import com.fenvonia.ao.io.models.relations.RelationshipGroupEditedResult;
import com.fenvonia.ao.io.models.relations.UserRelations;
import com.fenvonia.ao.io.models.textchat.ChatMessagesReadIndexUpdate;
import com.fenvonia.ao.io.models.textchat.TextChatInfo;
import com.fenvonia.ao.io.models.user.ApiUserEdit;
import com.fenvonia.ao.io.models.user.CheckPasswordResetCode;
import com.fenvonia.ao.io.models.user.CompanyPreloadResult;
import com.fenvonia.ao.io.models.user.ManagedRoles;
import com.fenvonia.ao.io.models.user.UserAddedSuccess;
import com.fenvonia.ao.io.models.user.UserInfo;
import com.fenvonia.ao.io.models.user.UserLogin;
import com.fenvonia.ao.io.models.user.UserPhoneNumbers;
import com.fenvonia.ao.io.models.user.UserUndoDeleteSuccess;
import com.fenvonia.ao.io.models.vault.MediaStreamInfo;
import com.fenvonia.ao.io.models.vault.NewVaultItem;
import com.fenvonia.ao.io.models.vault.VaultFileList;
import com.fenvonia.ao.io.models.vault.VaultOperationResult;
import com.fenvonia.ao.io.rest.ProgressRequestBody;
import com.fenvonia.ao.io.rest.RestHttpClient;
import com.fenvonia.ao.io.rest.exception.BaseRequestException;
import com.fenvonia.ao.utils.ThemeManager;
import com.fenvonia.ao.utils.Utils;
import com.fenvonia.ao.utils.mimetype.MimeType;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Holds no session of its own. User name and auth token are parameters of each method that needs
 * them, and the only mutable state any method touches is the timeout on the shared RestHttpClient.
 */
@SuppressWarnings("WeakerAccess, TryFinallyCanBeTryWithResources, IOResourceOpenedButNotSafelyClosed")
public class AOProxyClient {

    /**
     * Log tag, used only by the warning that updateItemIndex writes when it meets an unknown item
     * type.
     */
    private final static String TAG = AOProxyClient.class.getSimpleName();

    /**
     * Computed once in the constructor. It is then reused as the DeviceIdentifier field of
     * executeLogin and as an argument to the company preload URL.
     */
    private final String mDeviceIdentifier;

    /**
     * The one HTTP wrapper built over the injected OkHttpClient; every request in this class goes
     * through it. Its timeout is therefore shared: a changeTimeout call in one method affects any
     * request running on this instance at the same time.
     */
    private final RestHttpClient mRestHttpClient;
    //for long lasting operations
    private static final int LOAD_MEDIA_URL_TIMEOUT = 5;
    /**
     * Value the three media-stream methods put back with changeTimeout after their request, paired
     * with LOAD_MEDIA_URL_TIMEOUT, which they set before it. The unit is whatever
     * RestHttpClient.changeTimeout expects.
     */
    private final static int DEFAULT_TIMEOUT = 1;

    /**
     * Injected Jackson mapper used for most responses. Several methods parse with
     * AOApplication.getJsonParser() or a JacksonNonBlockingObjectMapperFactory mapper instead, so
     * a change to this mapper's configuration does not reach them.
     */
    private final ObjectMapper objectMapper;
    /**
     * Kept so that editCompanyTheme can look up the application's ThemeManager at the moment it is
     * called.
     */
    private final Context mContext;

    /**
     * Takes the OkHttpClient and ObjectMapper from the application's CompatDIModule, so requests
     * here use that module's client configuration rather than a private one.
     */
    public AOProxyClient(Context context) {
        mContext = context;
        AOApplication app = AOApplication.getApplication(context);
        CompatDIModule compatDIModule = app.getCompatDIModule();
        mRestHttpClient = new RestHttpClient(compatDIModule.getOkHttpClient());
        objectMapper = compatDIModule.getObjectMapper();
        // Evaluated once; a different ANDROID_ID or serial later on is not seen by this instance.
        mDeviceIdentifier = getDeviceIdentifier(context);
    }

    /**
     * Returns Build.SERIAL unless it is exactly the string unknown, in which case the ANDROID_ID
     * secure setting is used. The test is case-sensitive, so a serial reading UNKNOWN would be
     * sent as it is.
     */
    @NonNull
    private static String getDeviceIdentifier(Context context) {
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String serialId = Build.SERIAL;
        //currently unknown is the same for all devices, so report just androidId
        return serialId.equals("unknown") ? androidId : serialId;
    }

    /**
     * Forwards the tag to RestHttpClient.cancel. No method in this class attaches a tag to its
     * requests, so which calls a tag matches is decided entirely inside RestHttpClient.
     */
    public void cancel(@NonNull Object tag) {
        mRestHttpClient.cancel(tag);
    }

    /**
     * Forwards to RestHttpClient.cancelAll on the single client that every method of this instance
     * uses.
     */
    public void cancelAll() {
        mRestHttpClient.cancelAll();
    }

    /**
     * Posts the credentials as a multipart form and maps the reply to UserLogin. ReturnKeysFlag=Y
     * and DeviceType=A are fixed values, and the identifier from getDeviceIdentifier is sent with
     * every login.
     */
    @SuppressWarnings("ConstantConditions")
    public UserLogin executeLogin(@NonNull String username, @NonNull String companyIdent,
                                  @NonNull String pwd, int timeout)
            throws IOException, BaseRequestException {

        // POST endpoints get a URL with no parameters; every input travels in the multipart body
        // instead of the query string.
        String url = AOProxyUrl.buildProxyUrl("authUserLogin.php");

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, username)
                .addFormDataPart(Params.USER_PASS, pwd)
                .addFormDataPart(Params.PUBNUB_KEYS_FLAG, "Y")
                .addFormDataPart(Params.DEVICE_IDENTIFIER, mDeviceIdentifier)
                .addFormDataPart(Params.DEVICE_TYPE, "A");

        // company identifier is optional
        if (!companyIdent.isEmpty()) {
            // Only an empty string leaves the field out. A null companyIdent is not accepted,
            // because isEmpty is called on it directly.
            builder.addFormDataPart(Params.COMPANY_IDENT, companyIdent);
        }

        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        // A malformed reply makes readValue throw a Jackson exception, which is an IOException.
        // Callers therefore see parse failures and network failures as the same checked type.
        return objectMapper.readValue(jsonResponse, UserLogin.class);
    }

    /**
     * Records acceptance of the terms version termsId. The int goes out as its decimal string, so
     * termsId 3 is sent as TermsId=3.
     */
    @SuppressWarnings("ConstantConditions")
    public ResultSuccess acceptTermsAndConditions(@NonNull String username, @NonNull String authToken,
                                                  int termsId, int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("setUserAcceptTerms.php");
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, username)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.TERMS_ID, String.valueOf(termsId))
                .build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ResultSuccess.class);
    }

    /**
     * Sends signOutType and logoutReason unchanged as SignOutType and SignOutReasonInd. No value
     * is checked here; whatever the caller passes reaches the server.
     */
    @SuppressWarnings("ConstantConditions")
    public ResultSuccess logoutElsewhere(@NonNull String username, @NonNull String authToken,
                                         @NonNull String signOutType, @NonNull String logoutReason,
                                         int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("signOutElsewhere.php");
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, username)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.LOGOUT_TYPE, signOutType)
                .addFormDataPart(Params.LOGOUT_REASON, logoutReason)
                .build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ResultSuccess.class);
    }

    /**
     * Minimal authenticated POST carrying only user name and token; the reply is mapped to
     * ResultSuccess.
     */
    @SuppressWarnings("ConstantConditions")
    public ResultSuccess executeLogout(@NonNull String username, @NonNull String authToken, int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("recordUserLogOut.php");
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, username)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ResultSuccess.class);
    }


    /**
     * GET whose inputs travel in the query string built by AOProxyUrl.buildProxyUrl.
     * TextUtils.isEmpty covers both null and empty, so either leaves InfoUserName out and sends
     * only the caller's own credentials.
     */
    @SuppressWarnings("ConstantConditions")
    public UserInfo getUserInfo(@NonNull String username, @NonNull String authToken, @NonNull String infoUserName, int timeout) throws IOException, BaseRequestException {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, username);
        params.put(Params.AUTH_TOKEN, authToken);
        if (!TextUtils.isEmpty(infoUserName)) {
            params.put(Params.INFO_USER_NAME, infoUserName);
        }
        String url = AOProxyUrl.buildProxyUrl("getUserInfo.php", params);
        String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, UserInfo.class);
    }

    /**
     * Posts to editUser.php, the same endpoint as editUser further down, but with a different
     * field set. Here PersonalName is always sent, and each of the four optional fields is dropped
     * when null or empty.
     */
    @SuppressWarnings("ConstantConditions")
    public ApiUserEdit updateUserAccountInfo(@NonNull String username, @NonNull String authToken,
                                             @NonNull String personalName,
                                             @Nullable String userMail, @Nullable String secondUserMail,
                                             @Nullable String userMobile, @Nullable String userEditName, int timeout)
            throws IOException, BaseRequestException {

        String url = AOProxyUrl.buildProxyUrl("editUser.php");

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, username)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.USER_PERSONAL_NAME, personalName);

        if (!TextUtils.isEmpty(userMail)) {
            builder.addFormDataPart(Params.USER_EMAIL, userMail);
        }

        if (!TextUtils.isEmpty(secondUserMail)) {
            builder.addFormDataPart(Params.SECOND_EMAIL, secondUserMail);
        }

        if (!TextUtils.isEmpty(userMobile)) {
            builder.addFormDataPart(Params.USER_MOBILE, userMobile);
        }

        if (!TextUtils.isEmpty(userEditName)) {
            builder.addFormDataPart(Params.EDIT_USER_NAME, userEditName);
        }

        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ApiUserEdit.class);
    }

    /**
     * Unlike most optional fields in this class, newCompanyUserName is checked only for null. An
     * empty string is therefore still sent as NewCompanyUserName.
     */
    @SuppressWarnings("ConstantConditions")
    public ResultSuccess updateUserName(@NonNull String userName, @NonNull String authToken,
                                        @NonNull String oldCompanyUserName, @Nullable String newCompanyUserName,
                                        int timeout)
            throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("editCompanyUserName.php");

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.OLD_COMPANY_USER_NAME, oldCompanyUserName);
        if (newCompanyUserName != null) {
            builder.addFormDataPart(Params.NEW_COMPANY_USER_NAME, newCompanyUserName);
        }
        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        // Parses with AOApplication.getJsonParser() rather than the injected objectMapper; both
        // produce a ResultSuccess.
        return AOApplication.getJsonParser().readValue(jsonResponse, ResultSuccess.class);
    }

    /**
     * Changes a password through editUserPwd.php. The new password is sent in both the new and the
     * confirmation field, so the two can never differ.
     */
    @SuppressWarnings("ConstantConditions")
    public ResultSuccess updateUserPassword(@NonNull String username, @NonNull String authToken,
                                            @NonNull String oldPwd, @NonNull String newPwd, @NonNull String userEditName, int timeout)
            throws IOException, BaseRequestException {

        String url = AOProxyUrl.buildProxyUrl("editUserPwd.php");

        // SendEmailOnResetFlag is always Y for this call, whatever the caller wants.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, username)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.USER_PWD_NEW, newPwd)
                .addFormDataPart(Params.USER_PWD_NEW_CONFIRM, newPwd)
                .addFormDataPart(Params.SEND_EMAIL_ON_RESET_PASS, "Y");

        // Although the parameter is marked @NonNull, an empty oldPwd is accepted and simply left
        // out of the form. The same holds for userEditName just below.
        if (!TextUtils.isEmpty(oldPwd)) {
            builder.addFormDataPart(Params.USER_PWD_OLD, oldPwd);
        }

        if (!TextUtils.isEmpty(userEditName)) {
            builder.addFormDataPart(Params.EDIT_USER_NAME, userEditName);
        }

        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ResultSuccess.class);
    }

    /**
     * Creates a user through addUser.php. newUserPwd1 and newUserPwd2 go out as UserPwd1 and
     * UserPwd2 without being compared here. Email and mobile are left out only when null, so empty
     * strings are still sent.
     */
    @SuppressWarnings("ConstantConditions")
    public UserAddedSuccess addUser(@NonNull String username, @NonNull String authToken,
                                    @NonNull String relFlag, @NonNull String newUserRole, @NonNull String newUserName,
                                    @NonNull String newUserPwd1, @NonNull String newUserPwd2, @NonNull String newUserPersonalName,
                                    @Nullable String newUserEmail, @Nullable String newUserMobile, int timeout)
            throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("addUser.php");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, username)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.DEF_RELATION_FLAG, relFlag)
                .addFormDataPart(Params.NEW_USER_ROLE, newUserRole)
                .addFormDataPart(Params.NEW_USER_NAME, newUserName)
                .addFormDataPart(Params.USER_PWD1, newUserPwd1)
                .addFormDataPart(Params.USER_PWD2, newUserPwd2)
                .addFormDataPart(Params.USER_PERSONAL_NAME, newUserPersonalName);
        if (newUserEmail != null) {
            builder.addFormDataPart(Params.USER_EMAIL, newUserEmail);
        }
        if (newUserMobile != null) {
            builder.addFormDataPart(Params.USER_MOBILE, newUserMobile);
        }
        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, UserAddedSuccess.class);
    }

    /**
     * Deletes the account named by deleteUserName on behalf of userName; the reply is a plain
     * ResultSuccess.
     */
    @SuppressWarnings("ConstantConditions")
    public ResultSuccess deleteUser(@NonNull String userName, @NonNull String authToken,
                                    @NonNull String deleteUserName, int timeout)
            throws IOException, BaseRequestException {

        String url = AOProxyUrl.buildProxyUrl("deleteUser.php");

        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.DELETE_USER_NAME, deleteUserName)
                .build();

        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ResultSuccess.class);
    }

    /**
     * The value in undoDeleteUserMail is sent under the field UndoUserName. The reply type
     * UserUndoDeleteSuccess differs from the ResultSuccess that deleteUser returns.
     */
    @SuppressWarnings("ConstantConditions")
    public UserUndoDeleteSuccess undoDeleteUser(@NonNull String userName, @NonNull String authToken,
                                                @NonNull String undoDeleteUserMail, int timeout)
            throws IOException, BaseRequestException {

        String url = AOProxyUrl.buildProxyUrl("undoUserDeletion.php");

        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.UNDO_DELETE_USER_NAME, undoDeleteUserMail)
                .build();

        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, UserUndoDeleteSuccess.class);
    }

    /**
     * GET with only user name and token in the query; the reply is mapped to UserRelations.
     */
    @SuppressWarnings("ConstantConditions")
    public UserRelations getUserRelations(@NonNull String userName, @NonNull String authToken, int timeout)
            throws IOException, BaseRequestException {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        String url = AOProxyUrl.buildProxyUrl("getUserRelations.php", params);
        String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, UserRelations.class);
    }

    /**
     * Same parameter set as getUserRelations, but a different endpoint and reply type
     * (RelUserList).
     */
    @SuppressWarnings("ConstantConditions")
    public RelUserList getRelatedUsers(@NonNull String userName, @NonNull String authToken, int timeout)
            throws IOException, BaseRequestException {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        String url = AOProxyUrl.buildProxyUrl("getRelatedUsers.php", params);
        String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, RelUserList.class);
    }


    /**
     * Fetches one page of converse history. Filter, time cursor and page size become optional
     * query parameters, and OnlyCurrRelsFlag=Y is always added.
     */
    @SuppressWarnings("ConstantConditions")
    public ConverseHistory getConverseHistory(@NonNull String userName, @NonNull String authToken,
                                              @NonNull FilterItemState filter, long afterTimestamp,
                                              @NonNull String afterTimestampInd, long numEntries, int timeout)
            throws IOException, BaseRequestException {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        // Each matched filter adds exactly one Y flag. A FilterItemState value not listed in these
        // cases adds no filter parameter at all.
        switch (filter) {
            case READ:
                params.put(Params.CONV_FILTER_READ, "Y");
                break;

            case FLAGGED:
                params.put(Params.CONV_FILTER_FLAGGED, "Y");
                break;

            case MISSED:
                params.put(Params.CONV_FILTER_MISSED, "Y");
                break;
        }
        // Always Y here. getFilteredConverseHistory does not send this flag at all.
        params.put(Params.ONLY_CURR_REL_FLAG, "Y");
        // A timestamp of 0 or less means start from the beginning: neither cursor field is sent.
        // For example, afterTimestamp 1700 with afterTimestampInd B sends AfterTimestamp=1700 and
        // AfterTimestampInd=B together.
        if (afterTimestamp > 0L) {
            params.put(Params.AFTER_TIMESTAMP, String.valueOf(afterTimestamp));
            params.put(Params.AFTER_TIMESTAMP_IND, afterTimestampInd);
        }
        // Zero or a negative value leaves NumEntries out; 25 is sent as the string 25.
        if (numEntries > 0L) {
            params.put(Params.NUM_ENTRIES, numEntries + "");
        }
        String url = AOProxyUrl.buildProxyUrl("getConverseHist.php", params);
        String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        // Parses with a mapper from JacksonNonBlockingObjectMapperFactory instead of the injected
        // objectMapper. The other converse-history, item, call-info and message-history methods do
        // the same.
        return JacksonNonBlockingObjectMapperFactory.getFactory().createObjectMapper().readValue(jsonResponse, ConverseHistory.class);
    }


    /**
     * Asks for per-relation totals of unread converse items. All the flags below are fixed, and
     * only the relation list varies between calls.
     */
    public RelStatsItemTotalList getMissedConverseHistoryTotals(@NonNull String userName, @NonNull String authToken,
                                                                @NonNull ArrayList<String> relationsIdSet, int timeout)
            throws IOException, BaseRequestException {
        HashMap<String, Object> params = new HashMap<>();

        params.put(Params.USER_NAME, userName); //UserName_Text
        params.put(Params.AUTH_TOKEN, authToken); //AuthToken_Text
        params.put(Params.GET_HIST_PER_REL_FLAG, "Y");
        params.put(Params.ONLY_CURR_REL_FLAG, "Y");
        params.put(Params.RETURN_TOTAL_NUM_FLAG, "Y");
        // N rather than Y, so this request excludes read items; the history methods send Y only
        // for the READ filter.
        params.put(Params.CONV_FILTER_READ, "N"); //ReadConverseFilter_Ind
        params.put(Params.GROUP_TEXT_CHAT_MSGS_FLAG, "Y");
        params.put(Params.INC_IP_TEXT_CHAT_FLAG, "Y");
        params.put(Params.EXCL_EMPTY_TEXT_CHAT_FLAG, "Y");

        //** use semi-colon delimited list separator
        StringBuilder relationIdListBuilder = new StringBuilder();
        // The list must hold at least one id: get(0) on an empty list throws
        // IndexOutOfBoundsException before any request is made. For ids 7, 9 and 12 the loop
        // yields 7;9;12, with no trailing separator.
        relationIdListBuilder.append(relationsIdSet.get(0));
        for (int idx = 1; idx < relationsIdSet.size(); idx++) {
            relationIdListBuilder.append(";");
            relationIdListBuilder.append(relationsIdSet.get(idx));
        }

        String relIdListString = relationIdListBuilder.toString();
        params.put(Params.RELATION_ID_LIST, relIdListString);

        String url = AOProxyUrl.buildProxyUrl("getConverseHistTotals.php", params);
        String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return JacksonNonBlockingObjectMapperFactory.getFactory().createObjectMapper().readValue(jsonResponse, RelStatsItemTotalList.class);
    }

    /**
     * Unlike getConverseHistory, this sends no OnlyCurrRelsFlag and no paging fields. Its
     * parameters are only the filter flag and an optional search text.
     */
    @SuppressWarnings("ConstantConditions")
    public ConverseHistory getFilteredConverseHistory(@NonNull String userName, @NonNull String authToken,
                                                      @NonNull FilterItemState filter, @Nullable String query, int timeout)
            throws IOException, BaseRequestException {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        switch (filter) {
            case READ:
                params.put(Params.CONV_FILTER_READ, "Y");
                break;

            case FLAGGED:
                params.put(Params.CONV_FILTER_FLAGGED, "Y");
                break;

            case MISSED:
                params.put(Params.CONV_FILTER_MISSED, "Y");
                break;
        }
        // Null and the empty string both omit SearchFilterText. A query of only spaces is not
        // empty and is sent as it is.
        if (!(query == null || query.equals(""))) {
            params.put(Params.SEARCH_QUERY, query);
        }
        String url = AOProxyUrl.buildProxyUrl("getConverseHist.php", params);
        String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return JacksonNonBlockingObjectMapperFactory.getFactory().createObjectMapper().readValue(jsonResponse, ConverseHistory.class);
    }

    /**
     * Fetches one converse item, identified by its type and id, through a GET. The reply is parsed
     * by the non-blocking factory's mapper.
     */
    @SuppressWarnings("ConstantConditions")
    public ConverseItem getConverseItemData(@NonNull String userName, @NonNull String authToken,
                                            @NonNull String converseType, @NonNull String converseId, int timeout)
            throws IOException, BaseRequestException {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        params.put(Params.CONVERSE_TYPE, converseType);
        params.put(Params.CONVERSE_ID, converseId);
        String url = AOProxyUrl.buildProxyUrl("getConverseItemData.php", params);
        String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return JacksonNonBlockingObjectMapperFactory.getFactory().createObjectMapper().readValue(jsonResponse, ConverseItem.class);
    }


    /**
     * Updates the read or flagged indicator of a converse item, depending on {@code change}.
     */
    @SuppressWarnings("ConstantConditions")
    public String updateItemIndex(@NonNull String username, @NonNull String authToken,
                                  @NonNull String converseFileType, @NonNull String msgId, @NonNull String change,
                                  boolean readInd, int timeout) throws IOException, BaseRequestException {
        String url;
        // Any change value other than exactly read (case-sensitive) selects FlaggedInd and the
        // flagged endpoints. In both cases readInd supplies the value: Y for true, N for false.
        final String flaggedSwitchParam = "read".equals(change) ? Params.ITEM_READ_IND : Params.ITEM_FLAGGED_IND;

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, username)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(flaggedSwitchParam, readInd ? "Y" : "N");

        // The item type picks both the endpoint and the id field. For example, type C with change
        // flag and readInd true posts FlaggedInd=Y, BasicCallType=C and CallId=msgId to
        // updCallFlaggedInd.php.
        switch (converseFileType) {
            // S and E share the text-message endpoints; MsgType carries which of the two it is.
            case "S":
            case "E": {
                url = AOProxyUrl.buildProxyUrl("read".equals(change) ? "updTextMsgItemReadInd.php" : "updTextMsgFlaggedInd.php");
                builder.addFormDataPart(Params.MSG_TYPE, converseFileType);
                builder.addFormDataPart(Params.MSG_ID, msgId);
                break;
            }

            // Calls are the only type that also echo the type letter, here as BasicCallType.
            case "C": {
                url = AOProxyUrl.buildProxyUrl("read".equals(change) ? "updCallItemReadInd.php" : "updCallFlaggedInd.php");
                builder.addFormDataPart(Params.CALL_TYPE_BASIC, converseFileType);
                builder.addFormDataPart(Params.CALL_ID, msgId);
                break;
            }

            // Text chats are addressed by ChatId alone; no type field is added.
            case "T": {
                url = AOProxyUrl.buildProxyUrl("read".equals(change) ? "updTextChatItemReadInd.php" : "updTextChatFlaggedInd.php");
                builder.addFormDataPart(Params.CHAT_ID, msgId);
                break;
            }

            // Recorded messages use MsgId without a MsgType field, unlike the S and E branch.
            case "R": {
                url = AOProxyUrl.buildProxyUrl("read".equals(change) ? "updRecordMsgItemReadInd.php" : "updRecordMsgFlaggedInd.php");
                builder.addFormDataPart(Params.MSG_ID, msgId);
                break;
            }

            // The three history-based types (CFA, F and AM) all send the id as HistId and differ
            // only in endpoint.
            case "CFA": {
                url = AOProxyUrl.buildProxyUrl("read".equals(change) ? "updConverseFileAccessItemReadInd.php" : "updConverseFileAccessFlaggedInd.php");
                builder.addFormDataPart(Params.HIST_ID, msgId);
                break;
            }

            case "F": {
                url = AOProxyUrl.buildProxyUrl("read".equals(change) ? "updVaultFileAccessItemReadInd.php" : "updVaultFileAccessFlaggedInd.php");
                builder.addFormDataPart(Params.HIST_ID, msgId);
                break;
            }
            case "AM": {
                url = AOProxyUrl.buildProxyUrl("read".equals(change) ? "updAccountManageItemReadInd.php" : "updAccountManageFlaggedInd.php");
                builder.addFormDataPart(Params.HIST_ID, msgId);
                break;
            }

            // No request is made. The empty string returned here cannot be told apart from an
            // empty server response, so callers that care must check the type beforehand.
            default:
                Log.w(TAG, "Cannot update item's index. Unknown item type = " + converseFileType);
                return "";
        }

        MultipartBody multipartBody = builder.build();
        // The raw response is returned unparsed, unlike most methods here.
        return mRestHttpClient.postRequest(url, multipartBody, timeout);
    }

    /**
     * Lists one folder level of a relation's vault. A folderId of -1 leaves FolderId out;
     * OnlyDirectChildrenFlag and InclCurrFolderPathsFlag are always Y.
     */
    @SuppressWarnings("ConstantConditions")
    public VaultFileList getVaultFileList(@NonNull String userName, @NonNull String authToken, @NonNull String relationId, long folderId, int timeout)
            throws IOException, BaseRequestException {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        params.put(Params.RELATION_ID, relationId);
        if (folderId != -1L) {
            params.put(Params.FOLDER_ID, String.valueOf(folderId));
        }
        params.put(Params.ONLY_DIRECT_CHILDREN_FLAG, "Y");
        params.put(Params.INCLUDE_CURR_FOLDER_PATHS_FLAG, "Y");
        String url = AOProxyUrl.buildProxyUrl("getVaultFileList.php", params);
        String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, VaultFileList.class);
    }

    /**
     * Requests a streaming URL for a recording file. The extra steps around the request deal with
     * the longer wait these endpoints may need.
     */
    @SuppressWarnings("ConstantConditions")
    public MediaStreamInfo getMediaStreamUrlForRecordingFile(@NonNull String userName, @NonNull String authToken,
                                                             @NonNull String relationId, @NonNull String converseType,
                                                             @NonNull String converseId, @NonNull String fileName,
                                                             @NonNull String checkTimeReqFlag, int timeout)
            throws IOException, BaseRequestException {

        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        params.put(Params.RELATION_ID, relationId);
        params.put(Params.CONVERSE_TYPE, converseType);
        params.put(Params.CONVERSE_ID, converseId);
        params.put(Params.FILE_NAME, fileName);
        params.put(Params.CHECK_TIME_REQ_FLAG, checkTimeReqFlag);

        String url = AOProxyUrl.buildProxyUrl("getMediaStreamUrlForRecordingFile.php", params);
        // Raises the shared client's timeout before the request, in addition to the per-call
        // timeout argument. How the two values combine is decided by RestHttpClient.
        mRestHttpClient.changeTimeout(LOAD_MEDIA_URL_TIMEOUT);
        String jsonResponse;
        try {
            jsonResponse = mRestHttpClient.getRequest(url, timeout);
        } finally {
            // Runs even when getRequest throws, so the shared client never keeps the long timeout.
            // The value restored is always DEFAULT_TIMEOUT, whatever the timeout was before this
            // call.
            mRestHttpClient.changeTimeout(DEFAULT_TIMEOUT);
        }
        // Parses with AOApplication.getJsonParser(), as do the other two media-stream methods.
        return AOApplication.getJsonParser().readValue(jsonResponse, MediaStreamInfo.class);
    }

    /**
     * Same timeout handling as getMediaStreamUrlForRecordingFile. The file is addressed by FileId
     * alone, with no converse type or id.
     */
    @SuppressWarnings("ConstantConditions")
    public MediaStreamInfo getMediaStreamUrlForVaultFile(@NonNull String userName, @NonNull String authToken,
                                                         @NonNull String relationId, @NonNull String fileId,
                                                         @NonNull String checkTimeReqFlag, int timeout)
            throws IOException, BaseRequestException {

        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        params.put(Params.RELATION_ID, relationId);
        params.put(Params.FILE_ID, fileId);
        params.put(Params.CHECK_TIME_REQ_FLAG, checkTimeReqFlag);

        String url = AOProxyUrl.buildProxyUrl("getMediaStreamUrlForVaultFile.php", params);
        //for long lasting operations
        mRestHttpClient.changeTimeout(LOAD_MEDIA_URL_TIMEOUT);
        final String jsonResponse;
        try {
            jsonResponse = mRestHttpClient.getRequest(url, timeout);
        } finally {
            //set back to default
            mRestHttpClient.changeTimeout(DEFAULT_TIMEOUT);
        }
        return AOApplication.getJsonParser().readValue(jsonResponse, MediaStreamInfo.class);
    }

    /**
     * Combines the converse type and id with a FileId. The timeout is switched and restored the
     * same way as in the other media-stream methods.
     */
    @SuppressWarnings("ConstantConditions")
    public MediaStreamInfo getMediaStreamUrlForConverseFile(@NonNull String userName, @NonNull String authToken,
                                                            @NonNull String relationId, @NonNull String converseType,
                                                            @NonNull String converseId, @NonNull String fileId,
                                                            @NonNull String checkTimeReqFlag, int timeout)
            throws IOException, BaseRequestException {

        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        params.put(Params.RELATION_ID, relationId);
        params.put(Params.CONVERSE_TYPE, converseType);
        params.put(Params.CONVERSE_ID, converseId);
        params.put(Params.FILE_ID, fileId);
        params.put(Params.CHECK_TIME_REQ_FLAG, checkTimeReqFlag);

        String url = AOProxyUrl.buildProxyUrl("getMediaStreamUrlForConverseFile.php", params);
        //for long lasting operations
        mRestHttpClient.changeTimeout(LOAD_MEDIA_URL_TIMEOUT);
        final String jsonResponse;
        try {
            jsonResponse = mRestHttpClient.getRequest(url, timeout);
        } finally {
            //set back to default
            mRestHttpClient.changeTimeout(DEFAULT_TIMEOUT);
        }
        return AOApplication.getJsonParser().readValue(jsonResponse, MediaStreamInfo.class);
    }

    /**
     * Creates a vault folder. A parentFolderId of -1 leaves ParentFolderId out; any other value is
     * sent as its decimal string.
     */
    @SuppressWarnings("ConstantConditions")
    public NewVaultItem createNewVaultFolder(@NonNull String userName, @NonNull String authToken,
                                             @NonNull String relationId, @NonNull String folderName,
                                             long parentFolderId, int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("createVaultFileFolder.php");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId)
                .addFormDataPart(Params.FOLDER_NAME, folderName);

        if (parentFolderId != -1L) {
            builder.addFormDataPart(Params.PARENT_FOLDER, String.valueOf(parentFolderId));
        }

        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, NewVaultItem.class);
    }

    /**
     * Uploads a local file into a relation's vault, with the same -1 convention for folderId as
     * getVaultFileList.
     */
    public NewVaultItem uploadVaultFile(String userName, String authToken, String relationId, long folderId,
                                        String filePath, int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("uploadVaultFile.php");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId);

        if (folderId != -1L) {
            builder.addFormDataPart(Params.FOLDER_ID, String.valueOf(folderId));
        }

        // The file's existence is not checked here. RequestBody.create only reads the file when
        // OkHttp writes the body, so a missing path fails inside postRequest, not at this line.
        final File vaultFile = new File(filePath);
        // The MIME type is looked up from the file name alone, and the same name becomes the
        // filename of the UploadFileInd part.
        final MimeType mimeType = MimeTypeResolver.getInstance().resolveMimeType(vaultFile.getName(), "F");
        builder.addFormDataPart(Params.UPLOAD_FILE_IND, vaultFile.getName(),
                RequestBody.create(MediaType.parse(mimeType.getNativeMimeType()), vaultFile));
        MultipartBody multipartBody = builder.build();
        // The multipart body is wrapped in ProgressRequestBody before posting. uploadCompanyLogo,
        // uploadConverseFile and uploadLocalRecording wrap it the same way.
        ProgressRequestBody progressBody = new ProgressRequestBody(multipartBody);
        String jsonResponse = mRestHttpClient.postRequest(url, progressBody, timeout);
        return objectMapper.readValue(jsonResponse, NewVaultItem.class);
    }

    /**
     * Records chat events for a relation. Which optional fields go out depends on which arguments
     * are null, empty or zero, as the checks below show.
     */
    @SuppressWarnings("ConstantConditions")
    public TextChatInfo storeTextChatInfo(@NonNull String userName, @NonNull String authToken,
                                          @NonNull String relationId, @NonNull String textInfoInd,
                                          @Nullable String msgIdent, @Nullable String textMsg,
                                          @NonNull String chatId, long msgRoleTime,
                                          @Nullable String msgSenderName, @Nullable String noMsgsOnConnectFlag,
                                          int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("storeTextChatInfo.php");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId)
                .addFormDataPart(Params.TEXT_INFO_IND, textInfoInd);

        // MsgIdent and TextMsg are sent only as a pair, and ChatId only with them. If either value
        // is null, all three are left out, even though chatId is @NonNull.
        if (msgIdent != null && textMsg != null) {
            builder.addFormDataPart(Params.MSG_IDENT, msgIdent);
            builder.addFormDataPart(Params.MSG_TEXT, textMsg);
            builder.addFormDataPart(Params.CHAT_ID, chatId);
        }

        // Zero means no timestamp; any other value, including a negative one, is sent as its
        // decimal string.
        if (msgRoleTime != 0L) {
            builder.addFormDataPart(Params.MSG_ROLE_TIME, String.valueOf(msgRoleTime));
        }

        if (msgSenderName != null) {
            builder.addFormDataPart(Params.MSG_SENDER_NAME, msgSenderName);
        }

        if (noMsgsOnConnectFlag != null) {
            builder.addFormDataPart(Params.NO_MSGS_ON_CONNECT_FLAG, noMsgsOnConnectFlag);
        }

        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, TextChatInfo.class);
    }

    /**
     * Records call details. RecordCallFlag is always present as Y or N; callMethod,
     * recordMethodInd and callId are dropped when null or empty.
     */
    @SuppressWarnings("ConstantConditions")
    public CallInfo storeCallInfo(@NonNull String userName, @NonNull String authToken,
                                  @NonNull String relationId, @NonNull String callInfoInd,
                                  @NonNull String callType, @Nullable String callMethod,
                                  boolean recordedCall, @Nullable String recordMethodInd,
                                  @Nullable String callId, int timeout) throws IOException, BaseRequestException {

        String url = AOProxyUrl.buildProxyUrl("storeCallInfo.php");
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId)
                .addFormDataPart(Params.CALL_INFO_IND, callInfoInd)
                .addFormDataPart(Params.CALL_TYPE, callType)
                .addFormDataPart(Params.RECORD_CALL_FLAG, recordedCall ? "Y" : "N");

        if (!TextUtils.isEmpty(callMethod)) {
            builder.addFormDataPart(Params.CALL_METHOD, callMethod);
        }

        if (!TextUtils.isEmpty(recordMethodInd)) {
            builder.addFormDataPart(Params.RECORD_METHOD_IND, recordMethodInd);
        }

        if (!TextUtils.isEmpty(callId)) {
            builder.addFormDataPart(Params.CALL_ID, callId);
        }

        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        // Uses the non-blocking factory's mapper, like the converse-history methods.
        return JacksonNonBlockingObjectMapperFactory.getFactory().createObjectMapper().readValue(jsonResponse, CallInfo.class);
    }

    /**
     * GET of the roles the caller manages, parsed into ManagedRoles.
     */
    @SuppressWarnings("ConstantConditions")
    public ManagedRoles getManagedRoles(@NonNull String userName, @NonNull String authToken, int timeout)
            throws IOException, BaseRequestException {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        String url = AOProxyUrl.buildProxyUrl("getManagedRoles.php", params);
        String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, ManagedRoles.class);
    }

    /**
     * GET of the users the caller manages, parsed into ManagedUsers.
     */
    @SuppressWarnings("ConstantConditions")
    public ManagedUsers getManagedUsers(@NonNull String userName, @NonNull String authToken, int timeout)
            throws IOException, BaseRequestException {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        String url = AOProxyUrl.buildProxyUrl("getManagedUsers.php", params);
        String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, ManagedUsers.class);
    }

    /**
     * Always asks for the related users as well, through InclRelUsersFlag=Y.
     */
    @SuppressWarnings("ConstantConditions")
    public ManagedRelations getManagedRelations(@NonNull String userName, @NonNull String authToken, int timeout)
            throws IOException, BaseRequestException {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        params.put(Params.INCLUDE_REL_USERS_FLAG, "Y");
        String url = AOProxyUrl.buildProxyUrl("getManagedRelations.php", params);
        String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, ManagedRelations.class);
    }

    /**
     * Queries getUserFieldMetaData.php for the given set-up role and maps the reply onto
     * ManagedRoles, the same type getManagedRoles returns.
     */
    @SuppressWarnings("ConstantConditions")
    public ManagedRoles getUserFiledMetaData(@NonNull String userName, @NonNull String authToken,
                                             @NonNull String setUpUserRole, int timeout)
            throws IOException, BaseRequestException {
        HashMap<String, Object> params = new HashMap<>();

        params.put(Params.USER_NAME, userName); //UserName_Text
        params.put(Params.AUTH_TOKEN, authToken); //AuthToken_Text
        params.put(Params.SET_UP_USER_ROLE, setUpUserRole);

        String url = AOProxyUrl.buildProxyUrl("getUserFieldMetaData.php", params);
        String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, ManagedRoles.class);
    }

    /**
     * Creates a relationship for the listed users, joined into one string by
     * Utils.getSemicolonString. The optional groupName is sent as RelDisplayName when not null or
     * empty.
     */
    @SuppressWarnings("ConstantConditions")
    public ApiRelationshipGroupAddedResult createRelationship(@NonNull String userName, @NonNull String authToken, @Nullable String groupName,
                                                              @NonNull ArrayList<String> relationUsers, int timeout) throws IOException, BaseRequestException {

        String relationUsersToServer = Utils.getSemicolonString(relationUsers);

        String url = AOProxyUrl.buildProxyUrl("createRelationship.php");

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_USERS_LIST, relationUsersToServer);

        if (!TextUtils.isEmpty(groupName)) {
            builder.addFormDataPart(Params.REL_DISPLAY_NAME, groupName);
        }

        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ApiRelationshipGroupAddedResult.class);
    }

    /**
     * Edits a relationship group. The name goes out as GroupName here, not RelDisplayName as in
     * createRelationship. An empty add or remove list leaves its field out entirely instead of
     * sending an empty string.
     */
    @SuppressWarnings("ConstantConditions")
    public RelationshipGroupEditedResult editRelationshipGroup(@NonNull String userName, @NonNull String authToken,
                                                               @NonNull String relationId, @Nullable String groupName,
                                                               @NonNull ArrayList<String> addedRelations,
                                                               @NonNull ArrayList<String> removedRelations, int timeout) throws IOException, BaseRequestException {

        String url = AOProxyUrl.buildProxyUrl("editRelationGroup.php");

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId);

        if (!TextUtils.isEmpty(groupName)) {
            builder.addFormDataPart(Params.GROUP_NAME, groupName);
        }

        if (addedRelations.size() > 0) {
            String addedRelationUser = Utils.getSemicolonString(addedRelations);
            builder.addFormDataPart(Params.ADD_USER_LIST, addedRelationUser);
        }

        if (removedRelations.size() > 0) {
            String removedRelationUser = Utils.getSemicolonString(removedRelations);
            builder.addFormDataPart(Params.REMOVE_USER_LIST, removedRelationUser);
        }

        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, RelationshipGroupEditedResult.class);
    }

    /**
     * All four descriptive fields are required and are sent as given: the assigned user, the
     * relation, AssignInd and MakePrimaryContact.
     */
    @SuppressWarnings("ConstantConditions")
    public ResultSuccess assignUserToRelation(@NonNull String userName, @NonNull String authToken,
                                              @NonNull String assignedUserName, @NonNull String relationId,
                                              @NonNull String assignInd, @NonNull String makePrimaryContact,
                                              int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("assignUserToRelation.php");
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId)
                .addFormDataPart(Params.ASSIGNED_USER_NAME, assignedUserName)
                .addFormDataPart(Params.ASSIGN_IND, assignInd)
                .addFormDataPart(Params.MAKE_PRIMARY_CONTACT, makePrimaryContact)
                .build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ResultSuccess.class);
    }

    /**
     * Posts to unassignUserFromRelation.php with the user sent as UnassignedUserName.
     */
    @SuppressWarnings("ConstantConditions")
    public ResultSuccess unassignUserToRelation(@NonNull String userName, @NonNull String authToken,
                                                @NonNull String unassignedUserName, @NonNull String relationId,
                                                int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("unassignUserFromRelation.php");
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId)
                .addFormDataPart(Params.UNASSIGNED_USER_NAME, unassignedUserName)
                .build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ResultSuccess.class);
    }

    /**
     * Deletes a relationship by id; undoRelationDeletion below sends the same three fields to
     * reverse it.
     */
    @SuppressWarnings("ConstantConditions")
    public ResultSuccess deleteRelationship(@NonNull String userName, @NonNull String authToken,
                                            @NonNull String relationId, int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("deleteRelationship.php");
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId)
                .build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ResultSuccess.class);
    }

    /**
     * Identical form to deleteRelationship; only the endpoint differs.
     */
    @SuppressWarnings("ConstantConditions")
    public ResultSuccess undoRelationDeletion(@NonNull String userName, @NonNull String authToken,
                                              @NonNull String relationId, int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("undoRelationDeletion.php");
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId)
                .build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ResultSuccess.class);
    }

    /**
     * Unlike the assign and unassign calls, the reply here is a ChangedRelList rather than a
     * ResultSuccess.
     */
    @SuppressWarnings("ConstantConditions")
    public ChangedRelList removeUserFromRelation(@NonNull String userName, @NonNull String authToken,
                                                 @NonNull String removedUserName, @NonNull String relationId, int timeout)
            throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("removeUserFromRelationship.php");
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId)
                .addFormDataPart(Params.REMOVED_USER_NAME, removedUserName)
                .build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ChangedRelList.class);
    }

    /**
     * GET of the call set-up data for one relation, mapped to ApiCallInitInfo.
     */
    @SuppressWarnings("ConstantConditions")
    public ApiCallInitInfo getAddLiveInitInfo(@NonNull String userName, @NonNull String authToken,
                                              @NonNull String relationId, int timeout) throws IOException, BaseRequestException {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        params.put(Params.RELATION_ID, relationId);

        String url = AOProxyUrl.buildProxyUrl("getAddLiveInitInfo.php", params);
        String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, ApiCallInitInfo.class);
    }

    /**
     * Sends a diary message. eventSummary is sent twice, as EventSummary and as MsgSubject.
     * relationId is optional and dropped when null or empty.
     */
    @SuppressWarnings("ConstantConditions")
    public OutgoingMessage sendDiaryMessage(@NonNull String userName, @NonNull String authToken,
                                            @Nullable String relationId, @NonNull String diaryMsgType,
                                            @NonNull String eventType, @NonNull String startTimeUtc,
                                            @NonNull String endTimeUtc, @NonNull String eventSummary,
                                            @NonNull String msgBody, int timeout) throws IOException, BaseRequestException {

        String url = AOProxyUrl.buildProxyUrl("sendDiaryMessage.php");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.MSG_TYPE, diaryMsgType)
                .addFormDataPart(Params.EVENT_TYPE, eventType)
                .addFormDataPart(Params.START_TIME_UTC, startTimeUtc)
                .addFormDataPart(Params.END_TIME_UTC, endTimeUtc)
                .addFormDataPart(Params.EVENT_SUMMARY, eventSummary)
                .addFormDataPart(Params.MSG_BODY, msgBody)
                .addFormDataPart(Params.MSG_SUBJECT, eventSummary);
        if (!TextUtils.isEmpty(relationId)) {
            builder.addFormDataPart(Params.RELATION_ID, relationId);
        }
        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, OutgoingMessage.class);
    }

    /**
     * Deletes one or more vault files and returns the result with the requested ids attached.
     */
    @SuppressWarnings("ConstantConditions")
    public VaultOperationResult deleteVaultFile(@NonNull String userName, @NonNull String authToken,
                                                @NonNull String relationId, @NonNull ArrayList<String> fileIds,
                                                int timeout) throws IOException, BaseRequestException {

        String url = AOProxyUrl.buildProxyUrl("deleteVaultFile.php");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId);

        // Exactly one id goes out as FileId. Any other count, including zero, goes to FileIdList
        // as one joined string.
        if (fileIds.size() == 1) {
            builder.addFormDataPart(Params.FILE_ID, fileIds.get(0));
        } else {
            String fileIdList = Utils.getSemicolonString(fileIds);
            builder.addFormDataPart(Params.FILE_ID_LIST, fileIdList);
        }

        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        VaultOperationResult result = objectMapper.readValue(jsonResponse, VaultOperationResult.class);
        // Overwrites fileIds on the parsed result with the caller's list, so the caller gets back
        // the ids it asked to delete whatever the server returned.
        result.fileIds = fileIds;
        return result;
    }

    /**
     * Sends the single folderId in the FolderIdList field. The result's fileIds is then set to a
     * new one-element list holding that id.
     */
    @SuppressWarnings("ConstantConditions")
    public VaultOperationResult deleteVaultFolder(@NonNull String userName, @NonNull String authToken,
                                                  @NonNull String relationId, @NonNull String folderId,
                                                  int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("deleteVaultFileFolder.php");
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId)
                .addFormDataPart(Params.FOLDER_ID_LIST, folderId)
                .build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        VaultOperationResult result = objectMapper.readValue(jsonResponse, VaultOperationResult.class);
        ArrayList<String> folderIds = new ArrayList<>();
        folderIds.add(folderId);
        result.fileIds = folderIds;
        return result;
    }

    /**
     * Moves or renames vault items. Every target field is optional and is sent only when non-null,
     * so a caller can pass just a new name, just a new folder, or both.
     */
    @SuppressWarnings("ConstantConditions")
    public VaultOperationResult moveVaultFileToNewFolder(@NonNull String userName, @NonNull String authToken,
                                                         @NonNull String relationId, @Nullable ArrayList<String> fileIds,
                                                         @Nullable String newFolderId, @Nullable String newFileName,
                                                         @Nullable ArrayList<String> newRelationIds, @Nullable String newFolderPath, int timeout)
            throws IOException, BaseRequestException {

        String url = AOProxyUrl.buildProxyUrl("moveVaultFileToNewFolder.php");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId);

        if (newFolderPath != null) {
            builder.addFormDataPart(Params.NEW_FOLDER_PATH, newFolderPath);
        }

        // Same one-versus-many rule as deleteVaultFile. A null list sends neither FileId nor
        // FileIdList.
        if (fileIds != null) {
            if (fileIds.size() == 1) {
                builder.addFormDataPart(Params.FILE_ID, fileIds.get(0));
            } else {
                String fileIdList = Utils.getSemicolonString(fileIds);
                builder.addFormDataPart(Params.FILE_ID_LIST, fileIdList);
            }
        }

        if (newFolderId != null) {
            builder.addFormDataPart(Params.NEW_FOLDER_ID, newFolderId);
        }

        if (newFileName != null) {
            builder.addFormDataPart(Params.NEW_FILENAME, newFileName);
        }

        // Relation targets follow the same split: one id goes out as NewRelationId, more (or none)
        // as a joined NewRelIdList.
        if (newRelationIds != null) {
            if (newRelationIds.size() == 1) {
                builder.addFormDataPart(Params.NEW_RELATION_ID, newRelationIds.get(0));
            } else {
                String newRelIdList = Utils.getSemicolonString(newRelationIds);
                builder.addFormDataPart(Params.NEW_REL_ID_LIST, newRelIdList);
            }
        }

        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        VaultOperationResult result = objectMapper.readValue(jsonResponse, VaultOperationResult.class);
        // A null fileIds argument leaves result.fileIds null.
        result.fileIds = fileIds;
        return result;
    }

    /**
     * Unlike moveVaultFileToNewFolder, the caller passes id lists already joined into strings. The
     * single and list forms are independent, so both FileId and FileIdList can be sent in one
     * request.
     */
    @SuppressWarnings("ConstantConditions")
    public ResultSuccess copyVaultFileToNewFolder(@NonNull String userName, @NonNull String authToken,
                                                  @NonNull String relationId, @Nullable String fileId,
                                                  @Nullable String fileIdList,
                                                  @Nullable String newFolderId, @Nullable String newFileName,
                                                  @Nullable String newRelationId, @Nullable String newRelationIdList,
                                                  @Nullable String newFolderPath, int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("copyVaultFileToNewFolder.php");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId);

        if (fileIdList != null) {
            builder.addFormDataPart(Params.FILE_ID_LIST, fileIdList);
        }

        if (fileId != null) {
            builder.addFormDataPart(Params.FILE_ID, fileId);
        }

        if (newFolderId != null) {
            builder.addFormDataPart(Params.NEW_FOLDER_ID, newFolderId);
        }

        if (newFileName != null) {
            builder.addFormDataPart(Params.NEW_FILENAME, newFileName);
        }

        if (newRelationId != null) {
            builder.addFormDataPart(Params.NEW_RELATION_ID, newRelationId);
        }

        if (newRelationIdList != null) {
            builder.addFormDataPart(Params.NEW_REL_ID_LIST, newRelationIdList);
        }

        if (newFolderPath != null) {
            builder.addFormDataPart(Params.NEW_FOLDER_PATH, newFolderPath);
        }

        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ResultSuccess.class);
    }

    /**
     * The two indicator strings and newDisplayName are always sent; only newDisplayDesc is left
     * out when null.
     */
    @SuppressWarnings("ConstantConditions")
    public ResultSuccess editVaultFileDisplayName(@NonNull String userName, @NonNull String authToken,
                                                  @NonNull String relationId, @NonNull String fileId,
                                                  @NonNull String editFilenameInd, @NonNull String newDisplayName,
                                                  @NonNull String editFileDescInd, @Nullable String newDisplayDesc,
                                                  int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("editVaultFileDisplayInfo.php");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId)
                .addFormDataPart(Params.FILE_ID, fileId)
                .addFormDataPart(Params.EDIT_NAME_FLAG, editFilenameInd)
                .addFormDataPart(Params.NEW_DISPLAY_NAME, newDisplayName)
                .addFormDataPart(Params.EDIT_DESC_FLAG, editFileDescInd);
        if (newDisplayDesc != null) {
            builder.addFormDataPart(Params.NEW_DESC_NAME, newDisplayDesc);
        }

        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ResultSuccess.class);

    }

    /**
     * The converse file id goes out as ConverseFileId, and the target VaultFolderId only when
     * non-null.
     */
    @SuppressWarnings("ConstantConditions")
    public NewVaultItem transferConverseFileToVault(@NonNull String userName, @NonNull String authToken,
                                                    @NonNull String relationId, @NonNull String converseType,
                                                    @NonNull String converseId, @NonNull String converseFileId,
                                                    @Nullable String vaultFolderId, int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("transferConverseFileToVault.php");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId)
                .addFormDataPart(Params.CONVERSE_TYPE, converseType)
                .addFormDataPart(Params.CONVERSE_ID, converseId)
                .addFormDataPart(Params.CONVERSE_FILE_ID, converseFileId);

        if (vaultFolderId != null) {
            builder.addFormDataPart(Params.VAULT_FOLDER_ID, vaultFolderId);
        }
        MultipartBody multipartBody = builder.build();
        final String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, NewVaultItem.class);
    }

    /**
     * An admin-style edit of editUserName by userName. Each scalar field is sent only when
     * non-null, so an empty string is still sent and can overwrite a value. Each relation list is
     * sent only when it has entries.
     */
    @SuppressWarnings("ConstantConditions")
    public ResultSuccess editUser(@NonNull String authToken, @NonNull String userName, @NonNull String editUserName, @Nullable String userMail, @Nullable String userMobile, @Nullable String userPersonalName, @Nullable String userRole, @NonNull ArrayList<String> relIdAddList, @NonNull ArrayList<String> relIdRemoveList, int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("editUser.php");

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.EDIT_USER_NAME, editUserName);

        if (userMail != null)
            builder.addFormDataPart(Params.USER_EMAIL, userMail);

        if (userMobile != null)
            builder.addFormDataPart(Params.USER_MOBILE, userMobile);

        if (userPersonalName != null)
            builder.addFormDataPart(Params.USER_PERSONAL_NAME, userPersonalName);

        if (userRole != null)
            builder.addFormDataPart(Params.USER_ROLE, userRole);

        if (!relIdAddList.isEmpty())
            builder.addFormDataPart(Params.REL_ID_ADD_LIST, Utils.getSemicolonString(relIdAddList));

        if (!relIdRemoveList.isEmpty())
            builder.addFormDataPart(Params.REL_ID_REMOVE_LIST, Utils.getSemicolonString(relIdRemoveList));

        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ResultSuccess.class);
    }

    /**
     * The whole URL, including the device identifier, comes from
     * AOProxyUrl.buildCompanyPreloadUrl. No user name or token is involved.
     */
    @SuppressWarnings("ConstantConditions")
    public CompanyPreloadResult processCompanyPreload(@NonNull String companyEntered, int timeout)
            throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildCompanyPreloadUrl(companyEntered, mDeviceIdentifier);
        final String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, CompanyPreloadResult.class);
    }

    /**
     * Sends invitations for a communication type to a numbered list of users. Fields are built per
     * invitee below.
     */
    @SuppressWarnings("ConstantConditions")
    public ApiInviteResultSuccess sendCommunicateInvitation(@NonNull String authToken,
                                                            @NonNull String userName, @NonNull String commType,
                                                            @Nullable String invitationMessage, String delaySendFlag, @NonNull ArrayList<InvitedUserInfo> invitedUsers, int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("sendCommunicateInvitation.php");

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.COMM_TYPE, commType)
                .addFormDataPart(Params.DELAY_SEND_FLAG, delaySendFlag);

        if (!TextUtils.isEmpty(invitationMessage)) {
            // The invitation message travels in the RelDisplayName field.
            builder.addFormDataPart(Params.REL_DISPLAY_NAME, invitationMessage);
        }
        // The check is exact and case-sensitive. For example, commType G with one invitee adds
        // CreateRelAsGroupFlag=Y, while G with two invitees, or g with one, does not.
        if (commType.equals("G") && invitedUsers.size() == 1) {
            builder.addFormDataPart(Params.CREATE_REL_AS_GROUP_FLAG, "Y");
        }


        // invited users are numbered starting from 1
        for (int i = 0; i < invitedUsers.size(); i++) {
            final InvitedUserInfo userInfo = invitedUsers.get(i);
            final int number = i + 1;
            // New users send only their non-empty contact fields. For the second invitee the names
            // gain the suffix 2, such as EmailAddress2, and a mobile like 12 34 56 is sent as
            // 123456.
            if (userInfo.isNewUser()) {
                if (!TextUtils.isEmpty(userInfo.getChatFossId()))
                    builder.addFormDataPart(Params.USER_NAME + number, userInfo.getChatFossId());
                if (!TextUtils.isEmpty(userInfo.getEmail()))
                    builder.addFormDataPart(Params.USER_EMAIL + number, userInfo.getEmail());
                if (!TextUtils.isEmpty(userInfo.getMobileNumber()))
                    builder.addFormDataPart(Params.USER_MOBILE + number, userInfo.getMobileNumber().replaceAll(" ", ""));
                if (!TextUtils.isEmpty(userInfo.getPersonalName()))
                    builder.addFormDataPart(Params.USER_PERSONAL_NAME + number, userInfo.getPersonalName());
            } else {
                // Existing users are named only by UserName plus their number, without an empty
                // check, so the second existing invitee becomes UserName2.
                builder.addFormDataPart(Params.USER_NAME + number, userInfo.getUserName());
            }
        }

        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ApiInviteResultSuccess.class);
    }

    /**
     * The URL comes entirely from AOProxyUrl.buildGetThemeUrl. This GET carries no credentials.
     */
    @SuppressWarnings("ConstantConditions")
    public ApiGetCompanyTheme getCompanyTheme(@NonNull String companyEnteredLowerCase, int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildGetThemeUrl(companyEnteredLowerCase);
        final String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, ApiGetCompanyTheme.class);
    }

    /**
     * Files a general bug report whose body is the JSON built by composeThemeReport. The raw
     * server response is returned.
     */
    @SuppressWarnings("ConstantConditions")
    public String postThemeBugReport(@NonNull String authToken, @NonNull String userName, @Nullable String bugReport, int timeout, @NonNull ApiGetCompanyTheme response) throws IOException, BaseRequestException {

        String url = AOProxyUrl.buildProxyUrl("bugReport.php");

        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.TYPE, "general")
                .addFormDataPart(Params.REPORT, composeThemeReport(bugReport, response))
                .build();

        return mRestHttpClient.postRequest(url, multipartBody, timeout);
    }

    /**
     * Builds an ApiThemeBugReport that embeds the theme response and the theme request URL, then
     * serializes it to a JSON string.
     */
    private String composeThemeReport(@Nullable String bugReport, @NonNull ApiGetCompanyTheme response) throws IOException {
        ApiThemeBugReport apiThemeBugReport = new ApiThemeBugReport();
        apiThemeBugReport.type = "ThemeReport";

        // build flavor and API host are fixed at build time
        String appType;
        String companyType;
        // Both tests compare fixed literals, so the result never changes at run time. The first
        // test holds, appType stays null and companyType is chatfoss. The branch that would use
        // bugReport is never taken.
        if ("CF".equals("PL") || "CF".equals("CF")) {
            appType = null;
            companyType = "chatfoss";
        } else {
            if ("api.portal.example".equals("api.portal.example")) {
                appType = "secureportal";
            } else {
                appType = "aon";
            }
            companyType = bugReport;
        }

        apiThemeBugReport.appType = appType;
        apiThemeBugReport.appVersion = "5.7.9";
        apiThemeBugReport.cause = "customer.php response with null values";
        // requestURL records the theme endpoint from AOProxyUrl, and the request parameters record
        // native=y together with companyType.
        apiThemeBugReport.requestURL = AOProxyUrl.getThemeUrl();
        ApiThemeRequestParameters params = new ApiThemeRequestParameters();
        params.companyType = companyType;
        params.nativeParam = "y";
        apiThemeBugReport.requestParameters = params;
        apiThemeBugReport.response = response;

        // Serialized with AOApplication.getJsonParser(); a Jackson failure here propagates as the
        // IOException declared by this method.
        return AOApplication.getJsonParser().writeValueAsString(apiThemeBugReport);
    }

    /**
     * Pushes the ThemeManager's current theme to the server. The parameters are used as they are
     * named: bugReport, when non-null, is sent as CompanyIdent; the String parameter timeout, when
     * non-null, as CompanyId; intConverted is the request timeout.
     */
    @SuppressWarnings("ConstantConditions")
    public String editCompanyTheme(@NonNull String authToken,
                                   @NonNull String userName, @Nullable String bugReport,
                                   String timeout, int intConverted) throws IOException, BaseRequestException {
        // The ThemeManager is looked up at call time, so the values sent are whatever it holds at
        // this moment.
        ThemeManager themeManager = AOApplication.getApplication(mContext).getThemeManager();

        String url = AOProxyUrl.buildProxyUrl("editCompanyTheme.php");

        // Logo alpha is multiplied by 10000 and sent as a float string; an alpha of 0.5f becomes
        // 5000.0.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.JSON_BG_COLOR, themeManager.getRawBgColor())
                .addFormDataPart(Params.JSON_BORDER_COLOR, themeManager.getRawBorderColor())
                .addFormDataPart(Params.JSON_BORDER_DISABLED_COLOR, themeManager.getRawBorderDisabledColor())
                .addFormDataPart(Params.JSON_COLOR, themeManager.getRawColor())
                .addFormDataPart(Params.JSON_COLOR_DISABLED, themeManager.getRawColorDisabled())
                .addFormDataPart(Params.JSON_COLOR_NAV_BTN, themeManager.getColorRawNavBtn())
                .addFormDataPart(Params.JSON_COLOR_NAV_BTN_HIGHLIGHT, themeManager.getRawColorNavBtnHighlight())
                .addFormDataPart(Params.JSON_SLIDER_RANGE_BG_COLOR, themeManager.getRawSliderRangeBgColor())
                .addFormDataPart(Params.JSON_WIDGET_ACTIVE_BG_COLOR, themeManager.getRawWidgetActiveBgColor())
                .addFormDataPart(Params.JSON_WIDGET_HOVER_BG_COLOR, themeManager.getRawWidgetHoverBgColor())
                .addFormDataPart(Params.JSON_LOGO_ROOT, themeManager.getLogoRoot())
                .addFormDataPart(Params.JSON_LOGO_ALPHA, String.valueOf(themeManager.getLogoAlpha() * 10000f));

        // Null leaves CompanyIdent out; any other value, including an empty string, is sent.
        if (bugReport != null) {
            builder.addFormDataPart(Params.COMPANY_IDENT, bugReport);
        }

        // The String parameter named timeout fills CompanyId here; it is not a timeout.
        if (timeout != null) {
            builder.addFormDataPart(Params.COMPANY_ID, timeout);
        }

        final MultipartBody multipartBody = builder.build();

        // intConverted is the value that reaches postRequest as the timeout; the raw response is
        // returned.
        return mRestHttpClient.postRequest(url, multipartBody, intConverted);
    }

    /**
     * Asks the server to reset the company theme. The parameter bugReport is sent as CompanyIdent
     * and the raw response is returned.
     */
    @SuppressWarnings("ConstantConditions")
    public String resetCompanyThemeToDefault(@NonNull String authToken,
                                             @NonNull String userName, @NonNull String bugReport,
                                             int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("resetCompanyThemeToDefault.php");
        final MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.COMPANY_IDENT, bugReport)
                .build();
        return mRestHttpClient.postRequest(url, multipartBody, timeout);
    }

    /**
     * GET of company configuration. CompanyIdent and CompanyId are each added only when non-null.
     */
    @SuppressWarnings("ConstantConditions")
    public GetCompanyConfResult getCompanyConfSettings(@NonNull String authToken, @NonNull String userName,
                                                       @Nullable String companyIdent, @Nullable String companyId, int timeout)
            throws IOException, BaseRequestException {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        if (companyIdent != null) {
            params.put(Params.COMPANY_IDENT, companyIdent);
        }
        if (companyId != null) {
            params.put(Params.COMPANY_ID, companyId);
        }

        String url = AOProxyUrl.buildProxyUrl("getCompanyConfSettings.php", params);
        String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, GetCompanyConfResult.class);
    }

    /**
     * Sends only user, token and CompanyIdent; no configuration values travel with this call.
     */
    @SuppressWarnings("ConstantConditions")
    public String editCompanyConfSettings(@NonNull String authToken, @NonNull String userName, @NonNull String companyIdent,
                                          int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("editCompanyConfSettings.php");

        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.COMPANY_IDENT, companyIdent)
                .build();

        return mRestHttpClient.postRequest(url, multipartBody, timeout);
    }

    /**
     * Same three fields as editCompanyConfSettings, sent to the reset endpoint; the raw response
     * is returned.
     */
    @SuppressWarnings("ConstantConditions")
    public String resetCompanyConfToDefault(@NonNull String authToken, @NonNull String userName,
                                            @NonNull String companyIdent, int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("resetCompanyConfToDefault.php");
        final MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.COMPANY_IDENT, companyIdent)
                .build();
        return mRestHttpClient.postRequest(url, multipartBody, timeout);
    }

    /**
     * Uploads a logo file of the given logoType, with the same file-part construction as
     * uploadVaultFile.
     */
    @SuppressWarnings("ConstantConditions")
    public String uploadCompanyLogo(@NonNull String authToken,
                                    @NonNull String userName, @NonNull String companyIdent,
                                    @NonNull String logoType, @NonNull String filePath, int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("uploadCompanyLogo.php");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.COMPANY_IDENT, companyIdent)
                .addFormDataPart(Params.LOGO_TYPE, logoType);

        final File logoFile = new File(filePath);
        final MimeType mimeType = MimeTypeResolver.getInstance().resolveMimeType(logoFile.getName(), "F");
        builder.addFormDataPart(Params.UPLOAD_FILE_IND, logoFile.getName(),
                RequestBody.create(MediaType.parse(mimeType.getNativeMimeType()), logoFile));
        MultipartBody multipartBody = builder.build();
        ProgressRequestBody progressBody = new ProgressRequestBody(multipartBody);
        return mRestHttpClient.postRequest(url, progressBody, timeout);
    }

    /**
     * Invites users to a meeting. Time range, summary, description and relation display name are
     * always sent; message body and subject only when non-null.
     */
    @SuppressWarnings("ConstantConditions")
    public ResultSuccess sendMeetingInvitation(@NonNull String authToken, @NonNull String userName, @Nullable String msgBody,
                                               @Nullable String msgSubject, @NonNull String startTimeUtc, @NonNull String endTimeUtc,
                                               @NonNull String eventSummary, @NonNull String eventDescription, @NonNull String relationDisplayName,
                                               @NonNull ArrayList<InvitedUserInfo> invitedUsers, int timeout)
            throws IOException, BaseRequestException {
        final String url = AOProxyUrl.buildProxyUrl("sendMeetingInvitation.php");

        final MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.START_TIME_UTC, startTimeUtc)
                .addFormDataPart(Params.END_TIME_UTC, endTimeUtc)
                .addFormDataPart(Params.EVENT_SUMMARY, eventSummary)
                .addFormDataPart(Params.EVENT_DESCRIPTION, eventDescription)
                .addFormDataPart(Params.RELATION_DISPLAY_NAME, relationDisplayName);

        if (msgBody != null) {
            builder.addFormDataPart(Params.MSG_BODY, msgBody);
        }
        if (msgSubject != null) {
            builder.addFormDataPart(Params.MSG_SUBJECT, msgSubject);
        }

        // Invitees are numbered from 1, as in sendCommunicateInvitation. New users here can carry
        // only an email and a personal name, not a chat id or mobile number.
        for (int i = 0; i < invitedUsers.size(); i++) {
            final InvitedUserInfo userInfo = invitedUsers.get(i);
            final int number = i + 1;
            if (userInfo.isNewUser()) {
                if (!TextUtils.isEmpty(userInfo.getEmail()))
                    builder.addFormDataPart(Params.USER_EMAIL + number, userInfo.getEmail());
                if (!TextUtils.isEmpty(userInfo.getPersonalName()))
                    builder.addFormDataPart(Params.USER_PERSONAL_NAME + number, userInfo.getPersonalName());
            } else {
                builder.addFormDataPart(Params.USER_NAME + number, userInfo.getUserName());
            }
        }

        final MultipartBody multipartBody = builder.build();
        final String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ResultSuccess.class);
    }

    /**
     * GET of the caller's phone numbers, mapped to UserPhoneNumbers.
     */
    @SuppressWarnings("ConstantConditions")
    public UserPhoneNumbers getUserPhoneNumbers(@NonNull String userName, @NonNull String authToken, int timeout)
            throws IOException, BaseRequestException {
        final HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        String url = AOProxyUrl.buildProxyUrl("getUserPhoneNumbers.php", params);
        final String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, UserPhoneNumbers.class);
    }

    /**
     * Saves a note on a converse item. The event type picks the endpoint together with the id and
     * note field names.
     */
    @SuppressWarnings("ConstantConditions")
    public String updEventNotes(@NonNull String authToken, @NonNull String userName,
                                @NonNull ConverseEventType type, @NonNull String fileTypeInd,
                                @NonNull String itemId, @NonNull String notes, int timeout)
            throws IOException, BaseRequestException {

        String url;

        final MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken);

        // Calls and text messages also send fileTypeInd, as BasicCallType and MsgType
        // respectively. The other types ignore it.
        switch (type) {
            case AccountManageItem: {
                url = AOProxyUrl.buildProxyUrl("updAccountManageNotes.php");
                builder.addFormDataPart(Params.HIST_ID, itemId);
                builder.addFormDataPart(Params.USER_NOTES, notes);
                break;
            }

            case CallItem: {
                url = AOProxyUrl.buildProxyUrl("updCallNotes.php");
                builder.addFormDataPart(Params.CALL_TYPE_BASIC, fileTypeInd);
                builder.addFormDataPart(Params.CALL_ID, itemId);
                builder.addFormDataPart(Params.CALL_NOTE, notes);
                break;
            }

            case FileAccessItem: {
                url = AOProxyUrl.buildProxyUrl("updVaultFileAccessNotes.php");
                builder.addFormDataPart(Params.HIST_ID, itemId);
                builder.addFormDataPart(Params.USER_NOTES, notes);
                break;
            }

            // Shares the HistId and UserNotes fields with the account-manage and file-access
            // cases; only the endpoint differs.
            case ConvFileAccessItem:
                url = AOProxyUrl.buildProxyUrl("updConverseFileAccessNotes.php");
                builder.addFormDataPart(Params.HIST_ID, itemId);
                builder.addFormDataPart(Params.USER_NOTES, notes);
                break;

            case MsgItem: {
                url = AOProxyUrl.buildProxyUrl("updTextMsgNotes.php");
                builder.addFormDataPart(Params.MSG_TYPE, fileTypeInd);
                builder.addFormDataPart(Params.MSG_ID, itemId);
                builder.addFormDataPart(Params.MSG_NOTE, notes);
                break;
            }

            case RecordMsgItem: {
                url = AOProxyUrl.buildProxyUrl("updRecordMsgNotes.php");
                builder.addFormDataPart(Params.MSG_ID, itemId);
                builder.addFormDataPart(Params.MSG_NOTE, notes);
                break;
            }

            case TextChatItem: {
                url = AOProxyUrl.buildProxyUrl("updTextChatNotes.php");
                builder.addFormDataPart(Params.CHAT_ID, itemId);
                builder.addFormDataPart(Params.CHAT_NOTE, notes);
                break;
            }

            // Event types not listed above make no request and return an empty string.
            default:
                return "";
        }

        MultipartBody multipartBody = builder.build();
        return mRestHttpClient.postRequest(url, multipartBody, timeout);
    }

    /**
     * Returns the raw response describing a single converse file that can be used to open or download it.
     */
    @SuppressWarnings("ConstantConditions")
    public String getConverseFilePreview(@NonNull String userName, @NonNull String authToken, @NonNull String relationId,
                                         @NonNull String converseType, @NonNull String converseId, @NonNull String fileId,
                                         @Nullable String requestType, int timeout)
            throws IOException, BaseRequestException {

        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        params.put(Params.RELATION_ID, relationId);
        params.put(Params.CONVERSE_TYPE, converseType);
        params.put(Params.CONVERSE_ID, converseId);
        params.put(Params.FILE_ID, fileId);

        // requestType is sent as OpenInlineFlag only when non-null.
        if (requestType != null) {
            params.put(Params.OPEN_INLINE_FLAG, requestType);
        }

        String url = AOProxyUrl.buildProxyUrl("getConverseFilePreview.php", params);
        // Returned as raw text; the caller parses it.
        return mRestHttpClient.getRequest(url, timeout);
    }


    /**
     * Unauthenticated POST built from user name, email and company identifier; the raw response is
     * returned.
     */
    @SuppressWarnings("ConstantConditions")
    public String genUserPasswordResetLink(@NonNull String userName, @NonNull String emailAddress,
                                           @NonNull String companyIdent, int timeout)
            throws IOException, BaseRequestException {

        String url = AOProxyUrl.buildProxyUrl("genUserPasswordResetLink.php");
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.USER_EMAIL, emailAddress)
                .addFormDataPart(Params.COMPANY_IDENT, companyIdent)
                .build();

        return mRestHttpClient.postRequest(url, multipartBody, timeout);
    }

    @SuppressWarnings("ConstantConditions")
    public CheckPasswordResetCode checkUserPasswordResetCode(@NonNull String companyIdent,
                                                             @NonNull String resetCode, int timeout)
            throws IOException, BaseRequestException {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.RESET_CODE, resetCode);
        if (!TextUtils.isEmpty(companyIdent)) {
            params.put(Params.COMPANY_IDENT, companyIdent);
        }

        final String url = AOProxyUrl.buildProxyUrl("checkUserPasswordResetCode.php", params);
        final String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, CheckPasswordResetCode.class);
    }

    /**
     * Posts both new passwords unchanged along with ReturnKeysFlag=Y, as executeLogin does. The
     * reply is parsed as CompanyPreloadResult.
     */
    @SuppressWarnings("ConstantConditions")
    public CompanyPreloadResult resetUserPasswordByCode(@NonNull String userName, @NonNull String companyIdent,
                                                        @NonNull String resetCode, @NonNull String userPwdFirst,
                                                        @NonNull String userPwdSecond, int timeout) throws IOException, BaseRequestException {
        final String url = AOProxyUrl.buildProxyUrl("resetUserPasswordByCode.php");
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.RESET_CODE, resetCode)
                .addFormDataPart(Params.COMPANY_IDENT, companyIdent)
                .addFormDataPart(Params.USER_PWD1, userPwdFirst)
                .addFormDataPart(Params.USER_PWD2, userPwdSecond)
                .addFormDataPart(Params.PUBNUB_KEYS_FLAG, "Y")
                .build();
        final String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, CompanyPreloadResult.class);
    }

    /**
     * Sends each notification setting as its own form field. Entries come from a HashMap, so their
     * order in the form is not fixed.
     */
    @SuppressWarnings("ConstantConditions")
    public String storeUserAppSettings(@NonNull String userName, @NonNull String authToken,
                                       @NonNull HashMap<String, Boolean> notificationSettings,
                                       int timeout)
            throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("storeUserAppSettings.php");

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken);

        for (Map.Entry<String, Boolean> entry : notificationSettings.entrySet()) {
            // Each key gains the AsId: prefix and each Boolean is sent as true or false. For
            // example, key 12 mapped to true becomes the field AsId:12 with value true. A null
            // value throws NullPointerException on toString.
            builder.addFormDataPart(Params.NOTIFICATION_SETTING_PREFIX.concat(entry.getKey()), entry.getValue().toString());
        }

        MultipartBody multipartBody = builder.build();
        return mRestHttpClient.postRequest(url, multipartBody, timeout);
    }


    /**
     * GET of the access history for one vault file in a relation.
     */
    @SuppressWarnings("ConstantConditions")
    public FileAccessHistList getVaultFileAccessHist(@NonNull String userName, @NonNull String authToken,
                                                     @NonNull String relationId, @NonNull String fileId,
                                                     int timeout) throws IOException, BaseRequestException {

        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        params.put(Params.RELATION_ID, relationId);
        params.put(Params.FILE_ID, fileId);

        final String url = AOProxyUrl.buildProxyUrl("getVaultFileAccessHist.php", params);
        final String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, FileAccessHistList.class);
    }

    /**
     * AppTypeInd=A and AppSubTypeInd=CF are fixed; only the credentials vary between calls.
     */
    @SuppressWarnings("ConstantConditions")
    public AppVersionInfo getAppVersion(@NonNull String userName, @NonNull String authToken,
                                        int timeout) throws IOException, BaseRequestException {

        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        params.put(Params.APP_TYPE_IND, "A");
        params.put(Params.APP_SUB_TYPE_IND, "CF");

        final String url = AOProxyUrl.buildProxyUrl("getAppVersion.php", params);
        final String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, AppVersionInfo.class);
    }


    /**
     * Reads the contact directory endpoint and maps it to PrivateContactList.
     */
    public PrivateContactList getPrivateContactList(@NonNull String userName, @NonNull String authToken, int timeout)
            throws IOException, BaseRequestException {

        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        final String url = AOProxyUrl.buildProxyUrl("getContactDirectory.php", params);
        final String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, PrivateContactList.class);
    }


    /**
     * GET of meetings currently in progress for the caller.
     */
    @SuppressWarnings("ConstantConditions")
    public ApiMeetingList getMeetingsInProgress(@NonNull String userName, @NonNull String authToken,
                                                int timeout) throws IOException, BaseRequestException {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        final String url = AOProxyUrl.buildProxyUrl("getMeetingsInProgress.php", params);
        String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, ApiMeetingList.class);
    }

    /**
     * Uploads a file into a conversation. RelationId is optional, and the file part is built as in
     * the other uploads.
     */
    @SuppressWarnings("ConstantConditions")
    public NewVaultItem uploadConverseFile(@NonNull String userName, @NonNull String authToken,
                                           @Nullable String relationId, @NonNull String converseType,
                                           @NonNull String converseId, @NonNull String filePath,
                                           @Nullable String esignatureInd, int timeout) throws IOException,
            BaseRequestException {
        final String url = AOProxyUrl.buildProxyUrl("uploadConverseFile.php");

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.CONVERSE_TYPE, converseType)
                .addFormDataPart(Params.CONVERSE_ID, converseId);

        if(relationId != null) {
            builder.addFormDataPart(Params.RELATION_ID, relationId);
        }

        // Only the exact value Y adds ReqESignFlag. Any other value, including null or a
        // lower-case y, leaves it out.
        final boolean esignRequested = esignatureInd != null && esignatureInd.equals("Y");
        if (esignRequested) {
            builder.addFormDataPart(Params.REQ_E_SIGN_FLAG, esignatureInd);
        }

        final File recordingFile = new File(filePath);
        final MimeType mimeType = MimeTypeResolver.getInstance().resolveMimeType(recordingFile.getName(), "F");
        builder.addFormDataPart(Params.UPLOAD_FILE_IND, recordingFile.getName(),
                RequestBody.create(MediaType.parse(mimeType.getNativeMimeType()), recordingFile));
        MultipartBody multipartBody = builder.build();
        ProgressRequestBody progressBody = new ProgressRequestBody(multipartBody);
        String jsonResponse = mRestHttpClient.postRequest(url, progressBody, timeout);
        return objectMapper.readValue(jsonResponse, NewVaultItem.class);
    }

    /**
     * Uploads a local recording with its start time and duration, both passed as strings; the
     * reply is parsed as OutgoingMessage.
     */
    @SuppressWarnings("ConstantConditions")
    public OutgoingMessage uploadLocalRecording(@NonNull String userName, @NonNull String authToken,
                                                @NonNull String relationId, @NonNull String begTimeUtcMilli,
                                                @NonNull String recordDuration, @NonNull String filePath, int timeout)
            throws IOException, BaseRequestException {

        final String url = AOProxyUrl.buildProxyUrl("uploadLocalMsgRecording.php");

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId)
                .addFormDataPart(Params.START_TIME_UTC, begTimeUtcMilli)
                .addFormDataPart(Params.RECORD_DURATION, recordDuration);

        final File recordingFile = new File(filePath);
        final MimeType mimeType = MimeTypeResolver.getInstance().resolveMimeType(recordingFile.getName(), "F");
        builder.addFormDataPart(Params.UPLOAD_FILE_IND, recordingFile.getName(),
                RequestBody.create(MediaType.parse(mimeType.getNativeMimeType()), recordingFile));
        MultipartBody multipartBody = builder.build();
        ProgressRequestBody progressBody = new ProgressRequestBody(multipartBody);
        String jsonResponse = mRestHttpClient.postRequest(url, progressBody, timeout);
        return objectMapper.readValue(jsonResponse, OutgoingMessage.class);
    }

    /**
     * Prepares a message before sending. Subject and body are each dropped when null or empty.
     */
    @SuppressWarnings("ConstantConditions")
    public MessagePreparedEvent prepareMessage(@NonNull String userName, @NonNull String authToken,
                                               @NonNull String relationId, @NonNull String messageType,
                                               @Nullable String messageSubject, @Nullable String messageBody,
                                               int timeout) throws IOException, BaseRequestException {

        String url = AOProxyUrl.buildProxyUrl("prepareMessage.php");

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId)
                .addFormDataPart(Params.MSG_TYPE, messageType);

        if (!TextUtils.isEmpty(messageSubject)) {
            builder.addFormDataPart(Params.MSG_SUBJECT, messageSubject);
        }

        if (!TextUtils.isEmpty(messageBody)) {
            builder.addFormDataPart(Params.MSG_BODY, messageBody);
        }

        final MultipartBody multipartBody = builder.build();
        final String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, MessagePreparedEvent.class);
    }

    /**
     * Sends a message. MsgSendCopy is sent as true or false from String.valueOf, not the Y/N form
     * other flags in this class use.
     */
    @SuppressWarnings("ConstantConditions")
    public OutgoingMessage sendMessage(@NonNull String userName, @NonNull String authToken,
                                       @NonNull String relationId, @NonNull String messageType,
                                       @Nullable String messageSubject, @Nullable String messageBody,
                                       @Nullable String messageId, @Nullable String internalOnlyFlag,
                                       boolean sendCopyToRelatedUser, int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("sendMessage.php");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId)
                .addFormDataPart(Params.MSG_TYPE, messageType)
                .addFormDataPart(Params.MSG_SEND_COPY, String.valueOf(sendCopyToRelatedUser));

        if (!TextUtils.isEmpty(messageSubject)) {
            builder.addFormDataPart(Params.MSG_SUBJECT, messageSubject);
        }

        if (!TextUtils.isEmpty(messageBody)) {
            builder.addFormDataPart(Params.MSG_BODY, messageBody);
        }

        // A non-empty messageId goes out as MsgId; how the server uses it is not decided here.
        if (!TextUtils.isEmpty(messageId)) {
            builder.addFormDataPart(Params.MSG_ID, messageId);
        }

        // Only a null check applies here, so an empty internalOnlyFlag is still sent.
        if (internalOnlyFlag != null) {
            builder.addFormDataPart(Params.INTERNAL_ONLY_FLAG, internalOnlyFlag);
        }

        MultipartBody multipartBody = builder.build();
        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, OutgoingMessage.class);
    }

    /**
     * Pages through a relation's messages. The offset needs both messageId and messageType; with
     * only one of them, neither is sent.
     */
    public MessageHistory getMessageHist(@NonNull String userName, @NonNull String authToken,
                                         @NonNull String relationId, @NonNull String filter,
                                         @Nullable String messageId, @Nullable String messageType,
                                         @Nullable String numEntries,
                                         int timeout) throws BaseRequestException, IOException {
        final HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);
        params.put(Params.RELATION_ID, relationId);
        params.put(Params.MSG_TYPE_FILTER, filter);
        if (messageId != null && messageType != null) {
            params.put(Params.OFFSET_MSG_ID, messageId);
            params.put(Params.OFFSET_MSG_TYPE, messageType);
        }
        // numEntries is passed as a string and sent unchanged when non-null.
        if (numEntries != null) {
            params.put(Params.NUM_ENTRIES, numEntries);
        }
        String url = AOProxyUrl.buildProxyUrl("getMessageHist.php", params);
        String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return JacksonNonBlockingObjectMapperFactory.getFactory().createObjectMapper().readValue(jsonResponse, MessageHistory.class);
    }

    // Marks a single chat message, or a list of them, as read
    @SuppressWarnings("ConstantConditions")
    public ChatMessagesReadIndexUpdate updateChatMessagesReadIndex(@NonNull String userName, @NonNull String authToken,
                                                            @Nullable String messageId, @Nullable String messageIdList,
                                                            int timeout) throws BaseRequestException, IOException {
        final String url = AOProxyUrl.buildProxyUrl("updTextMsgItemReadInd.php");

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.MSG_TYPE, "T")
                .addFormDataPart(Params.ITEM_READ_IND, "Y");

        // A non-null list takes precedence and messageId is then ignored. If both are null, the
        // request carries no id field at all. MsgType is always T and ItemReadInd always Y.
        if (messageIdList != null) {
            builder.addFormDataPart(Params.MSG_IDS, messageIdList);
        } else if (messageId != null) {
            builder.addFormDataPart(Params.MSG_ID, messageId);
        }

        MultipartBody multipartBody = builder.build();
        final String jsonResponse =  mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ChatMessagesReadIndexUpdate.class);
    }

    /**
     * Unauthenticated GET keyed only by the company identifier.
     */
    @SuppressWarnings("ConstantConditions")
    public ApiDeployBaseUrlResult getApiDeployBaseUrl(@NonNull String companyIdentifier, int timeout)
            throws IOException, BaseRequestException {
        HashMap<String, Object> params = new HashMap<>();
        params.put(Params.COMPANY_IDENT, companyIdentifier);
        String url = AOProxyUrl.buildProxyUrl("getCompanyApiDeployBaseUrl.php", params);
        String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, ApiDeployBaseUrlResult.class);
    }


    /**
     * Sets the favourite indicator of a relation to the given favouriteInd value.
     */
    @SuppressWarnings("ConstantConditions")
    public ResultSuccess updateRelationshipFavoriteIndex(@NonNull String userName, @NonNull String authToken,
                                                  @NonNull String relationId, @NonNull String favouriteInd,
                                                  int timeout) throws BaseRequestException, IOException {

        final String url = AOProxyUrl.buildProxyUrl("updRelationFavouriteInd.php");

        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId)
                .addFormDataPart(Params.FAVOURITE_IND, favouriteInd)
                .build();
        final String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ResultSuccess.class);
    }

    /**
     * GET that reports whether the contact directory is available, mapped to
     * ApiContactDirectoryAvailability.
     */
    @SuppressWarnings("ConstantConditions")
    public ApiContactDirectoryAvailability getApiContactDirectoryAvailability(@NonNull String userName, @NonNull String authToken, int timeout) throws BaseRequestException, IOException {
        final HashMap<String, Object> params = new HashMap<>();
        params.put(Params.USER_NAME, userName);
        params.put(Params.AUTH_TOKEN, authToken);

        final String url = AOProxyUrl.buildProxyUrl("isContactDirectoryAvailable.php", params);
        final String jsonResponse = mRestHttpClient.getRequest(url, timeout);
        return objectMapper.readValue(jsonResponse, ApiContactDirectoryAvailability.class);
    }

    /**
     * The converse file id is sent as FileId here, whereas transferConverseFileToVault sends it as
     * ConverseFileId.
     */
    @SuppressWarnings("ConstantConditions")
    public ApiResultSuccess deleteConverseFile(@NonNull String userName, @NonNull String authToken,
                                               @NonNull String relationId, @NonNull String converseType,
                                               @NonNull String converseId, @NonNull String converseFileId,
                                               int timeout) throws IOException, BaseRequestException {
        String url = AOProxyUrl.buildProxyUrl("deleteConverseFile.php");
        MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(Params.USER_NAME, userName)
                .addFormDataPart(Params.AUTH_TOKEN, authToken)
                .addFormDataPart(Params.RELATION_ID, relationId)
                .addFormDataPart(Params.CONVERSE_TYPE, converseType)
                .addFormDataPart(Params.CONVERSE_ID, converseId)
                .addFormDataPart(Params.FILE_ID, converseFileId)
                .build();

        String jsonResponse = mRestHttpClient.postRequest(url, multipartBody, timeout);
        return objectMapper.readValue(jsonResponse, ApiResultSuccess.class);
    }

    public String addPromotions(String userName, String authToken, String relationId, String promoName, String promoDescription, int timeout) {
        throw new IllegalStateException("Not implemented");
    }

    public String editPromotion(String userName, String authToken, String promotionId, String relationId, String promoName, String promoDescription, int timeout) {
        throw new IllegalStateException("Not implemented");
    }

    public String uploadPromotionFile(String userName, String authToken, String fileId, String filePath, int timeout) {
        throw new IllegalStateException("Not implemented");
    }

    public String deletePromotionFile(String userName, String authToken, String promotionId, String fileId, int timeout) {
        throw new IllegalStateException("Not implemented");
    }

    public String downloadPromotionFile(String userName, String authToken, String promotionId, String fileId, int timeout) {
        throw new IllegalStateException("Not implemented");
    }

    public String assignPromotionToRelation(String userName, String authToken, String promotionId, String relationId, int timeout) {
        throw new IllegalStateException("Not implemented");
    }

    public String removePromotionFromRelation(String userName, String authToken, String promotionId, String relationId, int timeout) {
        throw new IllegalStateException("Not implemented");
    }

    public String updPromotionLinkClickedInd(String userName, String authToken, String promotionId, String relationId, String description, int timeout) throws IOException, BaseRequestException {
        throw new IllegalStateException("Not implemented");
    }

    public String updPromotionViewCount(String userName, String authToken, String promotionId, String description, int timeout) {
        throw new IllegalStateException("Not implemented");
    }

    public String deactivatePromotion(String userName, String authToken, String promotionId, int timeout) {
        throw new IllegalStateException("Not implemented");
    }

    public String reactivatePromotion(String userName, String authToken, String promotionId, int timeout) {
        throw new IllegalStateException("Not implemented");
    }

    public String deletePromotion(String userName, String authToken, String promotionId, int timeout) {
        throw new IllegalStateException("Not implemented");
    }

    public String getPromotionList(String userName, String authToken, String promotionId, String relationId, int timeout) {
        throw new IllegalStateException("Not implemented");
    }

    public String getPromotionInfo(String userName, String authToken, String promotionId, String relationId, String description, int timeout) {
        throw new IllegalStateException("Not implemented");
    }

    /**
     * Field and query parameter names used by the methods above. Because of concatenation, a value
     * such as UserName also serves as a prefix for the numbered fields UserName1, UserName2 and so
     * on.
     */
    public interface Params {
        String APP_TYPE_IND = "AppTypeInd";
        String APP_SUB_TYPE_IND = "AppSubTypeInd";
        String NATIVE = "native";
        /**
         * The JSON_ names are used as multipart field names by editCompanyTheme, one for each
         * ThemeManager value.
         */
        String JSON_BG_COLOR = "background-color";
        String JSON_BORDER_COLOR = "border-color";
        String JSON_BORDER_DISABLED_COLOR = "border-color-disabled";
        String JSON_CB = "cb";
        String JSON_COLOR = "color";
        String JSON_COLOR_DISABLED = "color-disabled";
        String JSON_COLOR_NAV_BTN = "color-nav-button";
        String JSON_COLOR_NAV_BTN_HIGHLIGHT = "color-nav-button-highlight";
        String JSON_SLIDER_RANGE_BG_COLOR = "slider-range-background-color";
        String JSON_WIDGET_ACTIVE_BG_COLOR = "widget-active-background-color";
        String JSON_WIDGET_HOVER_BG_COLOR = "widget-hover-background-color";
        String JSON_LOGO_ROOT = "logo-root";
        String JSON_LOGO_ALPHA = "logo-alpha";
        String ID = "id";
        String LOGOUT_TYPE = "SignOutType";
        String LOGOUT_REASON = "SignOutReasonInd";
        String TERMS_ID = "TermsId";
        /**
         * PUBNUB_KEYS_FLAG and RETURN_KEYS_FLAG hold the same string, so the server sees one field
         * whichever constant is used.
         */
        String PUBNUB_KEYS_FLAG = "ReturnKeysFlag";
        String RETURN_KEYS_FLAG = "ReturnKeysFlag";
        String USER_NAME = "UserName";
        String INACTIVE_USER_IDENT = "InactUserIdent";
        String CREDENTIAL_IDENT = "CredentialIdent";
        String USER_PASS = "UserPwd";
        String AUTH_TOKEN = "AuthToken";
        String CALL_TYPE_BASIC = "BasicCallType";
        String USER_PWD1 = "UserPwd1";
        String USER_PWD2 = "UserPwd2";
        String RELATION_ID = "RelationId";
        String AFTER_TIMESTAMP = "AfterTimestamp";
        String AFTER_TIMESTAMP_IND = "AfterTimestampInd";
        String NUM_ENTRIES = "NumEntries";

        //service properties
        String SEARCH_QUERY = "SearchFilterText";
        String CONV_FILTER_READ = "ReadConverseFilter";
        String CONV_FILTER_FLAGGED = "FlaggedConverseFilter";
        String CONV_FILTER_MISSED = "MissedConverseFilter";
        String ONLY_CURR_REL_FLAG = "OnlyCurrRelsFlag";
        String GET_HIST_PER_REL_FLAG = "GetHistPerRelFlag";
        String RELATION_ID_LIST = "RelationIdList";
        String RETURN_TOTAL_NUM_FLAG = "ReturnTotalNumFlag";
        String GROUP_TEXT_CHAT_MSGS_FLAG = "GroupTextChatMsgsFlag";
        String EXCL_EMPTY_TEXT_CHAT_FLAG = "ExclEmptyTextChatFlag";
        String INC_IP_TEXT_CHAT_FLAG = "IncIPTextChatFlag";

        //user account operations
        String INFO_USER_NAME = "InfoUserName";
        String USER_EMAIL = "EmailAddress";
        String SECOND_EMAIL = "SecondEmailAddr";
        String USER_MOBILE = "MobileNumber";
        String USER_PERSONAL_NAME = "PersonalName";
        String USER_PWD_OLD = "OldUserPwd";
        String USER_PWD_NEW = "NewUserPwd1";
        String USER_PWD_NEW_CONFIRM = "NewUserPwd2";
        String DEF_RELATION_FLAG = "DefRelationFlag";
        String NEW_USER_ROLE = "NewUserRole";
        String NEW_USER_NAME = "NewUserName";
        String OLD_COMPANY_USER_NAME = "OldCompanyUserName";
        String NEW_COMPANY_USER_NAME = "NewCompanyUserName";
        String EDIT_USER_NAME = "EditUserName";
        String RESET_CODE = "ResetCode";

        String DEVICE_TYPE = "DeviceType";
        String DEVICE_IDENTIFIER = "DeviceIdentifier";

        String USER_ROLE = "UserRole";
        String CALL_TYPE = "CallType";
        String RECORD_CALL_FLAG = "RecordCallFlag";
        String RECORD_METHOD_IND = "RecordMethodInd";
        String CALL_METHOD = "CallMethod";
        String CALL_ID = "CallId";
        String CALL_INFO_IND = "CallInfoInd";
        String SEND_EMAIL_ON_RESET_PASS = "SendEmailOnResetFlag";
        String GROUP_NAME = "GroupName";
        String RELATION_USERS_LIST = "RelUserList";

        String REMOVED_USER_NAME = "RemovedUserName";

        String SET_UP_USER_ROLE = "SetUpUserRole";
        String ADD_USER_LIST = "AddUserList";
        String REMOVE_USER_LIST = "RemoveUserList";
        String UNASSIGNED_USER_NAME = "UnassignedUserName";
        String ASSIGNED_USER_NAME = "AssignedUserName";
        String MAKE_PRIMARY_CONTACT = "MakePrimaryContact";
        String ASSIGN_IND = "AssignInd";
        /**
         * REL_DISPLAY_NAME and RELATION_DISPLAY_NAME below share the value RelDisplayName.
         * sendCommunicateInvitation and sendMeetingInvitation therefore fill the same server field
         * through different constants.
         */
        String REL_DISPLAY_NAME = "RelDisplayName";
        String RELATION_DISPLAY_NAME = "RelDisplayName";
        String REL_ID_ADD_LIST = "RelIdAddList";
        String REL_ID_REMOVE_LIST = "RelIdRemoveList";
        String DELETE_USER_NAME = "DeleteUserName";
        String UNDO_DELETE_USER_NAME = "UndoUserName";
        String START_TIME_UTC = "StartTimeUTC";
        String END_TIME_UTC = "EndTimeUTC";
        String EVENT_SUMMARY = "EventSummary";
        String MSG_TYPE = "MsgType";
        String MSG_BODY = "MsgBody";
        String MSG_SUBJECT = "MsgSubject";
        String FOLDER_NAME = "FolderName";
        String EVENT_TYPE = "EventType";
        String PARENT_FOLDER = "ParentFolderId";
        String UPLOAD_FILE_IND = "UploadFileInd";
        String FILE_ID = "FileId";
        String FOLDER_ID = "FolderId";
        String NEW_RELATION_ID = "NewRelationId";
        String NEW_FOLDER_ID = "NewFolderId";
        String NEW_REL_ID_LIST = "NewRelIdList";
        String NEW_FILENAME = "NewFileName";
        String NEW_DESC_NAME = "NewDisplayDesc";
        String EDIT_NAME_FLAG = "EditNameFlag";
        String EDIT_DESC_FLAG = "EditDescFlag";
        String EVENT_DESCRIPTION = "EventDesc";
        String FILE_ID_LIST = "FileIdList";
        String FOLDER_ID_LIST = "FolderIdList";
        String NEW_FOLDER_PATH = "NewFolderPath";
        String NEW_DISPLAY_NAME = "NewDisplayName";
        String ONLY_DIRECT_CHILDREN_FLAG = "OnlyDirectChildrenFlag";

        String CHECK_TIME_REQ_FLAG = "CheckTimeReqFlag";
        String INCLUDE_CURR_FOLDER_PATHS_FLAG = "InclCurrFolderPathsFlag";
        String FILE_NAME = "FileName";
        String VAULT_FOLDER_ID = "VaultFolderId";

        String CONVERSE_TYPE = "ConverseType";
        String CONVERSE_ID = "ConverseId";
        String CONVERSE_FILE_ID = "ConverseFileId";
        String RECORD_DURATION = "RecordDuration";
        String REQ_E_SIGN_FLAG = "ReqESignFlag";

        String INCLUDE_REL_USERS_FLAG = "InclRelUsersFlag";

        String TO_NUMBER = "ToNumber";
        String FROM_NUMBER = "FromNumber";

        String MSG_ROLE_TIME = "MsgRoleTimeUTC";
        String MSG_SENDER_NAME = "MsgSenderName";
        String TEXT_INFO_IND = "TextInfoInd";
        String MSG_IDENT = "MsgIdent";
        String MSG_TEXT = "TextMsg";
        String CHAT_ID = "ChatId";
        String MSG_SEND_COPY = "MsgSendCopy";
        String NO_MSGS_ON_CONNECT_FLAG = "NoMsgsOnConnectFlag";
        String MSG_TYPE_FILTER = "MsgTypeFilter";
        /**
         * A prefix rather than a full name: storeUserAppSettings appends each setting key to it.
         */
        String NOTIFICATION_SETTING_PREFIX = "AsId:";

        String MESSAGE_BODY = "MessageBody";
        String COMM_TYPE = "CommType";
        String DELAY_SEND_FLAG = "DelaySendFlag";
        String CREATE_REL_AS_GROUP_FLAG = "CreateRelAsGroupFlag";
        String MSG_ID = "MsgId";
        String OFFSET_MSG_ID = "OffsetMsgId";
        String OFFSET_MSG_TYPE = "OffsetMsgType";
        String ONLY_WHEN_IN_REL_FLAG = "OnlyWhenInRelFlag";

        String INTERNAL_ONLY_FLAG = "InternalOnlyFlag";
        String TYPE = "type";
        String REPORT = "report";
        String COMPANY_ID = "CompanyId";
        String COMPANY_IDENT = "CompanyIdent";
        String LOGO_TYPE = "LogoType";

        String OPEN_INLINE_FLAG = "OpenInlineFlag";
        String CAPABILITY_REQ_IND = "CapabilityReqInd";

        String PREVIEW_TYPE = "PreviewType";

        //account Manage
        String HIST_ID = "HistId";

        //updItemIndex
        String ITEM_READ_IND = "ItemReadInd";
        /**
         * Selected instead of ITEM_READ_IND by updateItemIndex whenever the change is not read.
         */
        String ITEM_FLAGGED_IND = "FlaggedInd";

        //recording
        String RECORDING_ID = "RecordingId";

        //share&ac
        String ACCESS_CODE = "ac";

        //Notes
        String CALL_NOTE = "CallNotes";
        String MSG_NOTE = "MsgNotes";
        String CHAT_NOTE = "ChatNotes";
        String USER_NOTES = "UserNotes";
        String FAVOURITE_IND = "FavouriteInd";
        String MSG_IDS = "MsgIdList";
        String APP_IDENT = "AppIdent";
    }
}
