/*
 * Builds server URLs. Endpoint script names are appended to the API deploy base read from
 * PrefsUtils, or to a system property or built-in default, with an optional query string. Two
 * other hosts are derived from strings: the theme host is cut out of the stored deploy base, and
 * the teleport link host is cut out of an incoming link and saved to PrefsUtils. Every method is
 * static and any state lives in PrefsUtils, so saveTeleportLinkHostUrl must have run before
 * buildCompanyPreloadUrl can use a saved host.
 */
package com.fenvonia.ao.io;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.utils.PrefsUtils;
import com.google.common.base.Joiner;

import java.util.Map;

public class AOProxyUrl {

    /**
     * Script names relative to the deploy base; buildProxyUrl concatenates them directly, so the
     * base is expected to end with a slash, as the default does.
     */
    public static final String USER_LOGIN = "authUserLogin.php";
    public static final String USER_LOGOUT_ELSEWHERE = "signOutElsewhere.php";
    public static final String USER_LOGOUT = "recordUserLogOut.php";
    public static final String USER_NAME_EDIT = "editCompanyUserName.php";
    public static final String USER_EDIT = "editUser.php";
    public static final String GET_CALL_INIT_INFO = "getAddLiveInitInfo.php";
    public static final String USER_INFO = "getUserInfo.php";
    public static final String GET_PROMOTION_LIST = "getPromotionList.php";
    /**
     * Same script name that buildCompanyPreloadUrl reaches under /ao/js/preload/, but through
     * buildProxyUrl this one resolves under the deploy base.
     */
    public static final String PROCESS_COMPANY_PRELOAD = "companyPreload.php";
    public static final String GET_PROMOTION_INFO = "getPromotionInfo.php";
    public static final String ADD_PROMOTION = "addPromotion.php";
    public static final String EDIT_PROMOTION = "editPromotion.php";
    public static final String DELETE_PROMOTION = "deletePromotion.php";
    public static final String ADD_USER = "addUser.php";
    public static final String DELETE_USER = "deleteUser.php";
    public static final String USER_PASSWORD_EDIT = "editUserPwd.php";
    public static final String USER_FIELD_META_DATA = "getUserFieldMetaData.php";
    public static final String REMOVE_USER_FROM_RELATION = "removeUserFromRelationship.php";
    public static final String GET_PHONE_NUMBERS_FOR_RELATION = "getToPhoneNumbers.php";
    public static final String GET_USER_PHONE_NUMBERS = "getUserPhoneNumbers.php";
    public static final String ASSIGN_USER_TO_RELATION = "assignUserToRelation.php";
    public static final String UNASSIGN_USER_TO_RELATION = "unassignUserFromRelation.php";
    public static final String USER_RELATIONS = "getUserRelations.php";
    public static final String GET_MANAGED_RELATIONS = "getManagedRelations.php";
    public static final String GET_MANAGED_USERS = "getManagedUsers.php";
    public static final String EDIT_RELATIONSHIP_GROUP = "editRelationGroup.php";
    public static final String UPDATE_RELATIONSHIP_FAVORITE_INDEX = "updRelationFavouriteInd.php";
    public static final String CREATE_RELATIONSHIP = "createRelationship.php";
    public static final String DELETE_PROMOTION_FILE = "deletePromotionFile.php";
    public static final String DELETE_RELATIONSHIP = "deleteRelationship.php";
    public static final String REMOVE_PROMOTION_FROM_RELATION = "removePromotionFromRelation.php";
    public static final String ASSIGN_PROMOTION_TO_RELATION = "assignPromotionToRelation.php";
    public static final String DEACTIVATE_PROMOTION = "deactivatePromotion.php";
    public static final String REACTIVATE_PROMOTION = "reactivatePromotion.php";
    public static final String DOWNLOAD_PROMOTION_FILE = "downloadPromotionFile.php";
    public static final String UPLOAD_PROMOTION_FILE = "uploadPromotionFile.php";
    /**
     * Read-indicator endpoints, one per history item kind; the flagged and notes groups below
     * follow the same set of kinds.
     */
    public static final String UPDATE_READ_IND_CALL = "updCallItemReadInd.php";
    public static final String UPDATE_READ_IND_RECORD_MESSAGE = "updRecordMsgItemReadInd.php";
    public static final String UPDATE_READ_IND_TEXT_CHAT = "updTextChatItemReadInd.php";
    public static final String UPDATE_READ_IND_MESSAGE = "updTextMsgItemReadInd.php";
    public static final String UPDATE_READ_IND_VAULT_FILE = "updVaultFileAccessItemReadInd.php";
    public static final String UPDATE_READ_IND_ACCOUNT_MANAGE = "updAccountManageItemReadInd.php";
    public static final String UPDATE_READ_IND_CONVERSE_FILE = "updConverseFileAccessItemReadInd.php";
    public static final String UPDATE_FLAGGED_IND_CALL = "updCallFlaggedInd.php";
    public static final String UPDATE_FLAGGED_IND_RECORD_MESSAGE = "updRecordMsgFlaggedInd.php";
    public static final String UPDATE_FLAGGED_IND_TEXT_CHAT = "updTextChatFlaggedInd.php";
    public static final String UPDATE_FLAGGED_IND_MESSAGE = "updTextMsgFlaggedInd.php";
    public static final String UPDATE_FLAGGED_IND_VAULT_FILE = "updVaultFileAccessFlaggedInd.php";
    public static final String UPDATE_FLAGGED_IND_ACCOUNT_MANAGE = "updAccountManageFlaggedInd.php";
    public static final String UPDATE_FLAGGED_IND_CONVERSE_FILE = "updConverseFileAccessFlaggedInd.php";
    public static final String UPD_CALL_NOTES = "updCallNotes.php";
    public static final String UPD_RECORD_MSG_NOTES = "updRecordMsgNotes.php";
    public static final String UPD_TEXT_CHAT_NOTES = "updTextChatNotes.php";
    public static final String UPD_TEXT_MSG_NOTES = "updTextMsgNotes.php";
    public static final String UPD_VAULT_FILE_ACCESS_NOTES = "updVaultFileAccessNotes.php";
    public static final String UPD_ACCOUNT_MANAGE_NOTES = "updAccountManageNotes.php";
    public static final String UPD_CONVERSE_FILE_ACCESS_NOTES = "updConverseFileAccessNotes.php";
    public static final String CHECK_USER_PASSWORD_RESET_CODE = "checkUserPasswordResetCode.php";
    public static final String RESET_USER_PASSWORD_BY_CODE = "resetUserPasswordByCode.php";
    public static final String GEN_USER_PASSWORD_RESET_LINK = "genUserPasswordResetLink.php";
    /**
     * Same script name that getThemeUrl and buildGetThemeUrl reach under /ao/css/ on the theme
     * host; through buildProxyUrl this one resolves under the API base instead.
     */
    public static final String GET_COMPANY_THEME_ALL = "customer.php";
    public static final String REPORT_BUG_THEME = "bugReport.php";
    public static final String GET_APP_VERSION = "getAppVersion.php";
    public static final String GET_COMPANY_THEME = "getCompanyTheme.php";
    public static final String GET_CONTACT_DIRECTORY = "getContactDirectory.php";
    public static final String IS_CONTACT_DIRECTORY_AVAILABLE = "isContactDirectoryAvailable.php";
    public static final String STORE_USER_APP_SETTINGS = "storeUserAppSettings.php";
    public static final String SET_USER_ACCEPT_TERMS = "setUserAcceptTerms.php";
    public static final String MESSAGE_SEND = "sendMessage.php";
    public static final String MES_STORE_CHAT_INFO = "storeTextChatInfo.php";
    public static final String UPLOAD_LOCAL_RECORDING = "uploadLocalMsgRecording.php";
    public static final String STORE_RECORD_MESSAGE_INFO = "storeRecordMessageInfo.php";
    public static final String GET_MESSAGE_HIST = "getMessageHist.php";
    public static final String CONVERSE_HISTORY = "getConverseHist.php";
    public static final String CONVERSE_HISTORY_TOTAL = "getConverseHistTotals.php";
    public static final String CONVERSE_HISTORY_ITEM_DATA = "getConverseItemData.php";
    public static final String TRANSFER_CONVERSE_FILE_TO_VAULT = "transferConverseFileToVault.php";
    public static final String DELETE_CONVERSE_FILE = "deleteConverseFile.php";
    public static final String GET_VAULT_FILE_PREVIEW = "getVaultFilePreview.php";
    public static final String DOWNLOAD_CONVERSE_FILE = "downloadConverseFile.php";
    public static final String EDIT_COMPANY_THEME = "editCompanyTheme.php";
    public static final String RESET_COMPANY_THEME_TO_DEFAULT = "resetCompanyThemeToDefault.php";
    public static final String GET_COMPANY_CONF_SETTINGS = "getCompanyConfSettings.php";
    public static final String EDIT_COMPANY_CONF_SETTINGS = "editCompanyConfSettings.php";
    public static final String RESET_COMPANY_CONF_TO_DEFAULT = "resetCompanyConfToDefault.php";
    public static final String GET_MANAGED_ROLES = "getManagedRoles.php";
    public static final String RELATED_USERS = "getRelatedUsers.php";
    public static final String DELETE_VAULT_FILE = "deleteVaultFile.php";
    public static final String DELETE_VAULT_FOLDER = "deleteVaultFileFolder.php";
    public static final String VAULT_CREATE_FOLDER = "createVaultFileFolder.php";
    public static final String VAULT_FILE_LIST = "getVaultFileList.php";
    public static final String COPY_FILE_TO_NEW_FOLDER = "copyVaultFileToNewFolder.php";
    public static final String VAULT_FILE_DOWNLOAD = "downloadVaultFile.php";
    public static final String VAULT_FILE_UPLOAD = "uploadVaultFile.php";
    public static final String GET_MEETING_IN_PROGRESS = "getMeetingsInProgress.php";
    public static final String MOVE_FILE_TO_NEW_FOLDER = "moveVaultFileToNewFolder.php";
    public static final String EDIT_VAULT_FILE_DISPLAY_NAME = "editVaultFileDisplayInfo.php";
    public static final String GET_VAULT_FILE_ACCESS_HIST = "getVaultFileAccessHist.php";
    public static final String RECORDING_FILE_DOWNLOAD = "downloadRecordingFile.php";

    public static final String DOWNLOAD_COMPANY_LOGO = "downloadCompanyLogo.php";
    public static final String UPLOAD_COMPANY_LOGO = "uploadCompanyLogo.php";
    public static final String SEND_MEETING_INVITATION = "sendMeetingInvitation.php";
    public static final String SEND_COMMUNICATE_INVITATION = "sendCommunicateInvitation.php";
    public static final String UNDO_USER_DELETE = "undoUserDeletion.php";
    public static final String UPD_PROMOTION_VIEW_COUNT = "updPromotionViewCount.php";
    public static final String UPD_PROMOTION_LINK_CLICKED_IND = "updPromotionLinkClickedInd.php";
    public static final String UNDO_RELATIONSHIP_DELETION = "undoRelationDeletion.php";
    public static final String GET_MEDIA_STREAM_URL_FOR_VAULT_FILE = "getMediaStreamUrlForVaultFile.php";
    public static final String GET_MEDIA_STREAM_URL_FOR_CONVERSE_FILE = "getMediaStreamUrlForConverseFile.php";
    public static final String GET_MEDIA_STREAM_URL_FOR_RECORDING_FILE = "getMediaStreamUrlForRecordingFile.php";
    public static final String UPLOAD_CONVERSE_FILE = "uploadConverseFile.php";
    public static final String PREPARE_MESSAGE = "prepareMessage.php";
    public static final String STORE_CALL_INFO = "storeCallInfo.php";
    public static final String GET_API_DEPLOY_BASE_URL = "getCompanyApiDeployBaseUrl.php";
    public static final String GET_CONVERSE_FILE_PREVIEW = "getConverseFilePreview.php";
    public static final String SEND_DIARY_MESSAGE = "sendDiaryMessage.php";

    @NonNull
    public static String buildProxyUrl(@NonNull String postfix) {
        // Delegates with a null map, so the result is the base followed by the postfix with no
        // query string.
        return buildProxyUrl(postfix, null);
    }

    /**
     * Uses the stored deploy base URL when one is set, else the default: the setting ao.proxy.url,
     * or the built-in address when that is unset. The base is concatenated as is. A null map adds
     * no query; getQueryPath covers the other cases.
     */
    @NonNull
    public static String buildProxyUrl(@NonNull String postfix, @Nullable Map<String, Object> queryParameters) {
        StringBuilder result = new StringBuilder();
        // Read on every call, so a base stored later applies to the next URL built.
        String apiBaseUrl = PrefsUtils.getApiBaseDeployUrl();
        result.append(apiBaseUrl != null
                ? apiBaseUrl
                : System.getProperty("ao.proxy.url", "https://api.service.example/ao_ws/api/"));
        result.append(postfix);
        // A non-null map always goes through getQueryPath, which may still return an empty string.
        if (queryParameters != null) {
            result.append(getQueryPath(queryParameters));
        }
        return result.toString();
    }

    /**
     * Returns an empty string when any value is null, so one missing value drops the whole query,
     * not just that pair: {a=1, b=null} yields the bare endpoint.
     */
    private static String getQueryPath(Map<String, Object> queryParameters) {
        if (!isParametersNotNull(queryParameters)) {
            return "";
        }
        // Pairs are joined in the map's iteration order as key=value using toString, separated by
        // &, with no escaping; a LinkedHashMap {a=1, b=2} gives ?a=1&b=2, and an empty map gives a
        // lone ?.
        return "?" + Joiner.on("&")
                .withKeyValueSeparator("=")
                .join(queryParameters);
    }

    /**
     * Scans an array snapshot of the values; returns true for an empty map and false at the first
     * null value.
     */
    private static boolean isParametersNotNull(Map<String, Object> queryParameters) {
        Object[] values = queryParameters.values().toArray();
        for (Object value : values) {
            if (value == null) {
                return false;
            }
        }
        return true;
    }

    public static void saveTeleportLinkHostUrl(@NonNull String nsId) {
        int begin = nsId.indexOf("https://") + 8;
        int end;
        if (nsId.contains("teleport")) {
            end = nsId.indexOf("teleport") - 1;
        } else if (nsId.contains("pwdreset")) {
            end = nsId.indexOf("pwdreset") - 1;
        } else {
            // If ao/ is also absent, end is -2 and substring throws, so nothing is stored.
            end = nsId.indexOf("ao/") - 1;
        }
        PrefsUtils.setTeleportLinkHostUrl(nsId.substring(begin, end));
    }

    /**
     * Theme page URL on the host from composeBaseHostThemeUrl; id is concatenated without
     * encoding, followed by native=y.
     */
    public static String buildGetThemeUrl(@NonNull String id) {
        return "https://" + composeBaseHostThemeUrl() + "/ao/css/customer.php?id=" + id + "&native=y";
    }

    /**
     * Same theme page URL without any query string.
     */
    public static String getThemeUrl() {
        return "https://" + composeBaseHostThemeUrl() + "/ao/css/customer.php";
    }

    /**
     * Derives the host part of the stored deploy base, starting after api. when present, else
     * after ://, and ending before the slash that precedes ao_ws.
     */
    @NonNull
    private static String composeBaseHostThemeUrl() {
        String originalUrl = PrefsUtils.getApiBaseDeployUrl();
        if (originalUrl != null) {
            int start = originalUrl.contains("api.") ? originalUrl.indexOf("api.") + 4 : originalUrl.indexOf("://") + 3;
            // A base without ao_ws gives end -2, and substring then throws.
            int end = originalUrl.indexOf("ao_ws") - 1;
            return originalUrl.substring(start, end);
        }

        // Built-in host used, whole, when no deploy base is stored.
        return "api.service.example";
    }

    /**
     * Builds the company preload URL on the teleport host saved by saveTeleportLinkHostUrl,
     * falling back to the built-in host; it ignores the deploy base and uses the /ao/js/preload/
     * path.
     */
    public static String buildCompanyPreloadUrl(@NonNull String acccountCodeParam, @NonNull String deviceId) {
        String baseUrl = PrefsUtils.getTeleportLinkHostUrl();
        if (baseUrl == null) {
            baseUrl = "api.service.example";
        }
        // Account code and device id are concatenated unencoded as the ac and devId query
        // parameters.
        return "https://" + baseUrl + "/ao/js/preload/companyPreload.php?ac=" + acccountCodeParam + "&devId=" + deviceId;
    }
}
