/*
 * Keeps the app's persisted settings and session state in the default SharedPreferences file, with
 * one static getter and setter per key. initialize must run first, because every accessor goes
 * through getPrefs, which resolves the file from the Application stored there. All accessors share
 * that one file, so a value written by any setter is visible to every getter in the process as
 * soon as the setter returns. clearUserPrefs wipes the whole file at once. Public key constants
 * let other code read or listen for the same entries directly.
 */
package com.fenvonia.ao.utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * Prefs utils , helps access SharedPreferences
 */

public class PrefsUtils {

    private static final String TAG = "PrefsUtils";
    /**
     * Set only by initialize; until then it is null and every accessor fails inside getPrefs with
     * a NullPointerException. Being a WeakReference, it relies on the Application staying strongly
     * reachable elsewhere for the life of the process.
     */
    private static WeakReference<Application> sContext;

    /**
     * These strings are the names under which values sit on the device, so renaming one makes
     * existing installs lose the value stored under the old name and read the getter's default
     * instead.
     */
    private static final String KEY_CONV_TIMESTAMP = "conv_timestamp";
    private static final String KEY_PN_SUB_KEY = "pub_nub_subscribe_key";
    private static final String KEY_PN_PUB_KEY = "pub_nub_publish_key";
    private static final String KEY_PN_CIPHER_KEY = "pub_nub_cipher_key";
    private static final String KEY_PUB_NUB_PAM = "pub_nub_pam_key";
    private static final String KEY_PUB_NUB_AUTH = "pub_nub_auth_key";
    private static final String KEY_USER_AUTH_TOKEN = "user_auth_token";
    private static final String KEY_SYSTEM_USER_NAME = "system_user_name";
    private static final String KEY_LOGIN_USER_NAME = "login_user_name";
    private static final String KEY_USER_PERSONAL_NAME = "user_personal_name";
    private static final String KEY_COMPANY_IDENT = "company_ident";
    private static final String KEY_PICKED_RELATIONSHIP_TYPE = "KEY_PICKED_RELATIONSHIP_TYPE";
    private static final String KEY_PICKED_RELATIONSHIP_ID = "KEY_PICKED_RELATIONSHIP_ID";
    private static final String KEY_PICKED_RELATIONSHIP_NAME = "KEY_PICKED_RELATIONSHIP_NAME";
    private static final String KEY_PICKED_RELATIONSHIP_NOTIFICATIONS_ID = "KEY_PICKED_RELATIONSHIP_NOTIFICATIONS_ID";
    private static final String KEY_PICKED_RELATIONSHIP_NOTIFICATIONS_NAME = "KEY_PICKED_RELATIONSHIP_NOTIFICATIONS_NAME";
    private static final String KEY_PICKED_RELATIONSHIP_TEAMS_ID = "KEY_PICKED_RELATIONSHIP_TEAMS_ID";
    private static final String KEY_PICKED_RELATIONSHIP_TEAMS_NAME = "KEY_PICKED_RELATIONSHIP_TEAMS_NAME";
    private static final String KEY_PICKED_RELATIONSHIP_COLLEAGUES_ID = "KEY_PICKED_RELATIONSHIP_COLLEAGUES_ID";
    private static final String KEY_PICKED_RELATIONSHIP_COLLEAGUES_NAME = "KEY_PICKED_RELATIONSHIP_COLLEAGUES_NAME";
    private static final String KEY_PICKED_RELATIONSHIP_CLIENTS_ID = "KEY_PICKED_RELATIONSHIP_CLIENTS_ID";
    private static final String KEY_PICKED_RELATIONSHIP_CLIENTS_NAME = "KEY_PICKED_RELATIONSHIP_CLIENTS_NAME";
    private static final String KEY_SOLO_REL_ID = "solo_rel_id";
    /**
     * Public string values shared with other code; nothing in this class compares against them or
     * writes them itself.
     */
    public static final String RELATIONSHIP_TYPE_ALL = "RELATIONSHIP_TYPE_ALL";
    public static final String RELATIONSHIP_TYPE_NOTIFICATIONS = "RELATIONSHIP_TYPE_NOTIFICATIONS";
    public static final String RELATIONSHIP_TYPE_TEAMS = "RELATIONSHIP_TYPE_TEAMS";
    public static final String RELATIONSHIP_TYPE_COLLEAGUES = "RELATIONSHIP_TYPE_COLLEAGUES";
    public static final String RELATIONSHIP_TYPE_CLIENTS = "RELATIONSHIP_TYPE_CLIENTS";
    public static final String RELATIONSHIP_TYPE_MY_OFFICE = "RELATIONSHIP_TYPE_MY_OFFICE";
    public static final String RELATIONSHIP_OTHER = "RELATIONSHIP_OTHER";

    private static final String KEY_PICKED_RELATIONSHIP_SCOPE_ID = "KEY_PICKED_RELATIONSHIP_SCOPE_ID";
    private static final String KEY_PICKED_DASHBOARD_EVENT_TYPE = "KEY_PICKED_DASHBOARD_EVENT_TYPE";

    private static final String KEY_APP_VERSION_CHECK_TIMESTAMP = "KEY_APP_VERSION_CHECK_TIMESTAMP";
    private static final String KEY_APP_VERSION_PREV_VALUE = "KEY_APP_VERSION_PREV_VALUE";
    private static final String KEY_APP_VERSION_SHOWN_TIMES = "KEY_APP_VERSION_SHOWN_TIMES";
    private static final String KEY_APP_VERSION_FROM_CONFIG = "KEY_APP_VERSION_FROM_CONFIG";
    private static final String KEY_AUTH_EXPIRY_MINS = "KEY_AUTH_EXPIRY_MINS";
    private static final String KEY_APP_WENT_IN_BACKGROUND_TIMESTAMP = "KEY_APP_WENT_IN_BACKGROUND_TIMESTAMP";
    /**
     * Public so other code can refer to this entry by name, for example to watch it through a
     * preference change listener, while reads and writes here still go through the typed
     * accessors.
     */
    public static final String KEY_IS_APP_FOREGROUND = "KEY_IS_APP_FOREGROUND";
    private static final String KEY_APP_TIME_LAST_ENTERED_PIN_TIMESTAMP = "KEY_APP_TIME_LAST_ENTERED_PIN_TIMESTAMP";

    public static final String KEY_APP_REQUIRE_PIN = "KEY_APP_REQUIRE_PIN";
    private static final String KEY_NOTIFICATION_REL_ID = "KEY_NOTIFICATION_REL_ID";
    // User confirms PIN after receiving 401 response error
    public static final String KEY_APP_PIN_AFTER_401_SHOULD_BE_CONFIRMED = "KEY_APP_PIN_AFTER_401_SHOULD_BE_CONFIRMED";
    public static final String KEY_APP_PIN_VALIDATED_OFFLINE = "KEY_APP_PIN_VALIDATED_OFFLINE";

    private static final String KEY_USER_FINISHED_LOGIN_FLOW = "KEY_USER_FINISHED_LOGIN_FLOW";

    public static final String KEY_NEED_UPDATE_ACCOUNT_MANAGE = "KEY_NEED_UPDATE_ACCOUNT_MANAGE";
    public static final String KEY_NEED_UPDATE_DASHBOARD = "KEY_NEED_UPDATE_DASHBOARD";
    public static final String KEY_NEED_UPDATE_HISTORY_DASHBOARD = "KEY_NEED_UPDATE_HISTORY_DASHBOARD";
    public static final String KEY_NEED_UPDATE_CONTACT_DASHBOARD = "KEY_NEED_UPDATE_CONTACT_DASHBOARD";
    public static final String KEY_NEED_LOGOUT_USER = "KEY_NEED_LOGOUT_USER";

    public static final String KEY_APP_PIN_CODE = "KEY_APP_PIN_CODE";
    public static final String KEY_APP_PIN_CODE_MINUTES_TO_RESET = "KEY_APP_PIN_CODE_MINUTES_TO_RESET";

    public static final String KEY_NEW_PROMO_CODE = "new_promo_code";
    public static final String KEY_PROMO_CODE = "promo_code";
    public static final String KEY_RESET_PASSWORD_CODE = "reset_password_code";
    public static final String KEY_RESET_PASSWORD_COMPANY = "reset_password_company";

    private static final String KEY_API_BASE_DEPLOY_URL = "KEY_API_BASE_DEPLOY_URL";
    private static final String KEY_TELEPORT_LINK_HOST_URL = "KEY_TELEPORT_LINK_HOST_URL";

    private static final String KEY_OPENINH_RELATIONSHIPTAB_AFTER_LOGIN = "KEY_OPENINH_RELATIONSHIPTAB_AFTER_LOGIN";

    public static final String KEY_VOICE_RECORD_FILE_NAME = "KEY_VOICE_RECORD_FILE_NAME";
    public static final String KEY_VOICE_RECORD_START_TIMESTAMP = "KEY_VOICE_RECORD_START_TIMESTAMP";
    public static final String KEY_VOICE_RECORD_PAUSED_DURATION = "KEY_VOICE_RECORD_PAUSED_DURATION";
    public static final String CONTACT_ACTION = "CONTACT_ACTION";

    public static final String CONTACT_DIRECTORY_AVAILABILITY = "CONTACT_DIRECTORY_AVAILABILITY";


    /**
     * Application instance has to be passed. (Context will cause memory leaks)
     *
     * @param application The app Application class instance
     */
    public static void initialize(Application application) {
        // Must be called once, typically from Application.onCreate, before any other method here;
        // calling it again just replaces the reference.
        sContext = new WeakReference<>(application);
    }

    protected static SharedPreferences getPrefs() {
        // Builds no state of its own: each call asks PreferenceManager for the default preferences
        // of the stored Application, which the framework caches, so repeated calls are cheap and
        // all return the same file.
        return PreferenceManager.getDefaultSharedPreferences(sContext.get());
    }

    /**
     * General method to reset all user specific params
     */
    public static void clearUserPrefs() {
        // Removes every entry in the default preferences file, including the version-check
        // counters, PIN settings, server URLs and dashboard flags, not only login data; afterwards
        // every getter returns its default (null, "", 0 or false).
        getPrefs().edit().clear().apply();
    }

    public static void setUserAuthToken(String authToken) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following getUserAuthToken sees the new value even before the write finishes; passing
        // null removes the entry.
        getPrefs().edit().putString(KEY_USER_AUTH_TOKEN, authToken).apply();
    }

    public static String getUserAuthToken() {
        // Null means no token has been stored since install or the last clearUserPrefs.
        return getPrefs().getString(KEY_USER_AUTH_TOKEN, null);
    }

    public static void setSystemUserName(String name) {
        getPrefs().edit().putString(KEY_SYSTEM_USER_NAME, name).apply();
    }

    public static String getSystemUserName() {
        return getPrefs().getString(KEY_SYSTEM_USER_NAME, null);
    }

    public static void setLoginUserName(String name) {
        getPrefs().edit().putString(KEY_LOGIN_USER_NAME, name).apply();
    }

    public static String getLoginUserName() {
        // Unlike the neighbouring name getters, this one falls back to an empty string, so callers
        // get "" rather than null when nothing is stored.
        return getPrefs().getString(KEY_LOGIN_USER_NAME, "");
    }

    public static void setUserPersonalName(String name) {
        getPrefs().edit().putString(KEY_USER_PERSONAL_NAME, name).apply();
    }

    public static String getUserPersonalName() {
        return getPrefs().getString(KEY_USER_PERSONAL_NAME, null);
    }

    public static void setCompanyIdent(String companyIdent) {
        getPrefs().edit().putString(KEY_COMPANY_IDENT, companyIdent).apply();
    }

    public static String getCompanyIdent() {
        return getPrefs().getString(KEY_COMPANY_IDENT, null);
    }

    //KEY_APP_VERSION_CHECK_TIMESTAMP
    public static void setAppVersionFirstCheckTimestamp(long time) {
        // Stored as a long; 0 is the value returned when unset, so callers can test for 0 to
        // detect that no first check has been recorded yet.
        getPrefs().edit().putLong(KEY_APP_VERSION_CHECK_TIMESTAMP, time).apply();
    }

    public static long getAppVersionFirstCheckTimestamp() {
        return getPrefs().getLong(KEY_APP_VERSION_CHECK_TIMESTAMP, 0L);
    }

    //KEY_APP_VERSION_PREV_VALUE
    public static void setAppVersionPrevValue(String time) {
        // Despite the parameter name, the value is stored and read back as a String under the
        // previous-version key.
        getPrefs().edit().putString(KEY_APP_VERSION_PREV_VALUE, time).apply();
    }

    public static String getAppVersionPrevValue() {
        return getPrefs().getString(KEY_APP_VERSION_PREV_VALUE, null);
    }

    //KEY_APP_VERSION_SHOWN_TIMES
    public static void setAppVersionShownTimes(int value) {
        // Holds a running count; a caller incrementing it would do
        // setAppVersionShownTimes(getAppVersionShownTimes() + 1), which goes 0 to 1 on the first
        // call after install or a clear.
        getPrefs().edit().putInt(KEY_APP_VERSION_SHOWN_TIMES, value).apply();
    }

    public static int getAppVersionShownTimes() {
        return getPrefs().getInt(KEY_APP_VERSION_SHOWN_TIMES, 0);
    }

    public static void setAuthExpiryMins(int authExpiryMins) {
        getPrefs().edit().putInt(KEY_AUTH_EXPIRY_MINS, authExpiryMins).apply();
    }

    public static int getAuthExpiryMins() {
        // Returns 0 when nothing has been stored, so a caller cannot tell an explicit zero from an
        // unset value.
        return getPrefs().getInt(KEY_AUTH_EXPIRY_MINS, 0);
    }

    //KEY_APP_VERSION_FROM_CONFIG
    public static void setAppVersionFromConfig(@NonNull String value) {
        // Annotated NonNull, so the stored value is expected to be a real string; the matching
        // getter is Nullable because it returns null before the first call.
        getPrefs().edit().putString(KEY_APP_VERSION_FROM_CONFIG, value).apply();
    }

    @Nullable
    public static String getAppVersionFromConfig() {
        return getPrefs().getString(KEY_APP_VERSION_FROM_CONFIG, null);
    }

    public static void setConvTimestamp(long timestamp) {
        getPrefs().edit().putLong(KEY_CONV_TIMESTAMP, timestamp).apply();
    }

    public static long getConvTimestamp() {
        // Returns 0 when no conversation timestamp has been saved.
        return getPrefs().getLong(KEY_CONV_TIMESTAMP, 0);
    }

    public static void setSoloRelId(String relationshipId) {
        // Passing null removes the entry, after which getSoloRelId returns null again.
        getPrefs().edit().putString(KEY_SOLO_REL_ID, relationshipId).apply();
    }

    public static String getSoloRelId() {
        return getPrefs().getString(KEY_SOLO_REL_ID, null);
    }

    public static void setPickedRelationshipType(String type) {
        // The picked type, id and name are three separate entries written by separate calls, so a
        // caller changing the selection must set all of them to keep them consistent.
        getPrefs().edit().putString(KEY_PICKED_RELATIONSHIP_TYPE, type).apply();
    }

    public static String getPickedRelationshipType() {
        return getPrefs().getString(KEY_PICKED_RELATIONSHIP_TYPE, null);
    }

    public static void setPickedRelationshipId(String type) {
        getPrefs().edit().putString(KEY_PICKED_RELATIONSHIP_ID, type).apply();
    }

    public static String getPickedRelationshipId() {
        return getPrefs().getString(KEY_PICKED_RELATIONSHIP_ID, null);
    }

    public static void setPickedRelationshipName(String type) {
        getPrefs().edit().putString(KEY_PICKED_RELATIONSHIP_NAME, type).apply();
    }

    public static String getPickedRelationshipName() {
        return getPrefs().getString(KEY_PICKED_RELATIONSHIP_NAME, null);
    }

    public static void setPickedRelationshipNotificationId(String relationshipId) {
        // The notifications, teams, colleagues and clients selections each keep their own id and
        // name pair, so picking in one category leaves the others untouched.
        getPrefs().edit().putString(KEY_PICKED_RELATIONSHIP_NOTIFICATIONS_ID, relationshipId).apply();
    }

    public static String getPickedRelationshipNotificationId() {
        return getPrefs().getString(KEY_PICKED_RELATIONSHIP_NOTIFICATIONS_ID, null);
    }

    public static void setPickedRelationshipNotificationName(String relationshipType) {
        getPrefs().edit().putString(KEY_PICKED_RELATIONSHIP_NOTIFICATIONS_NAME, relationshipType).apply();
    }

    public static String getPickedRelationshipNotificationName() {
        return getPrefs().getString(KEY_PICKED_RELATIONSHIP_NOTIFICATIONS_NAME, null);
    }

    public static void setPickedRelationshipTeamsId(String scopeId) {
        // Whatever the parameter is called, the value goes to the teams id entry; the same holds
        // for the colleagues and clients setters below.
        getPrefs().edit().putString(KEY_PICKED_RELATIONSHIP_TEAMS_ID, scopeId).apply();
    }

    public static String getPickedRelationshipTeamsId() {
        return getPrefs().getString(KEY_PICKED_RELATIONSHIP_TEAMS_ID, null);
    }

    public static void setPickedRelationshipTeamsName(String culture) {
        // Stores the teams display name, read back by getPickedRelationshipTeamsName.
        getPrefs().edit().putString(KEY_PICKED_RELATIONSHIP_TEAMS_NAME, culture).apply();
    }

    public static String getPickedRelationshipTeamsName() {
        return getPrefs().getString(KEY_PICKED_RELATIONSHIP_TEAMS_NAME, null);
    }

    public static void setPickedRelationshipColleaguesId(String scopeId) {
        getPrefs().edit().putString(KEY_PICKED_RELATIONSHIP_COLLEAGUES_ID, scopeId).apply();
    }

    public static String getPickedRelationshipColleaguesId() {
        return getPrefs().getString(KEY_PICKED_RELATIONSHIP_COLLEAGUES_ID, null);
    }

    public static void setPickedRelationshipColleaguesName(String culture) {
        getPrefs().edit().putString(KEY_PICKED_RELATIONSHIP_COLLEAGUES_NAME, culture).apply();
    }

    public static String getPickedRelationshipColleaguesName() {
        return getPrefs().getString(KEY_PICKED_RELATIONSHIP_COLLEAGUES_NAME, null);
    }

    public static void setPickedRelationshipClientsId(String scopeId) {
        getPrefs().edit().putString(KEY_PICKED_RELATIONSHIP_CLIENTS_ID, scopeId).apply();
    }

    public static String getPickedRelationshipClientsId() {
        return getPrefs().getString(KEY_PICKED_RELATIONSHIP_CLIENTS_ID, null);
    }

    public static void setPickedRelationshipClientsName(String culture) {
        getPrefs().edit().putString(KEY_PICKED_RELATIONSHIP_CLIENTS_NAME, culture).apply();
    }

    public static String getPickedRelationshipClientsName() {
        return getPrefs().getString(KEY_PICKED_RELATIONSHIP_CLIENTS_NAME, null);
    }


    /**
     * The publish, subscribe, cipher, PAM and auth keys are plain string entries in the same file
     * as everything else, and clearUserPrefs removes them along with the session data.
     */
    public static void setPubnubPublishKey(final String publishKey) {
        getPrefs().edit().putString(KEY_PN_PUB_KEY, publishKey).apply();
    }

    public static String getPubnubPublishKey() {
        return getPrefs().getString(KEY_PN_PUB_KEY, null);
    }

    public static void setPubnubSubscribeKey(final String subKey) {
        getPrefs().edit().putString(KEY_PN_SUB_KEY, subKey).apply();
    }

    public static String getPubnubSubscribeKey() {
        return getPrefs().getString(KEY_PN_SUB_KEY, null);
    }

    public static void setNotificationRelId(final String value) {
        // Stores a relationship id for notification handling under its own key, separate from the
        // picked notifications id above.
        getPrefs().edit().putString(KEY_NOTIFICATION_REL_ID, value).apply();
    }

    public static String getNotificationRelId() {
        return getPrefs().getString(KEY_NOTIFICATION_REL_ID, null);
    }

    /**
     * Returns null until setPubnubCipherKey has stored a value.
     */
    public static String getPubnubCipherKey() {
        return getPrefs().getString(KEY_PN_CIPHER_KEY, null);
    }


    public static void setPubnubCipherKey(final String ciphkey) {
        getPrefs().edit().putString(KEY_PN_CIPHER_KEY, ciphkey).apply();
    }

    /**
     * Returns null until setPubNubPAM has stored a value.
     */
    public static String getPubNubPAM() {
        return getPrefs().getString(KEY_PUB_NUB_PAM, null);
    }

    public static void setPubNubPAM(final String pam) {
        getPrefs().edit().putString(KEY_PUB_NUB_PAM, pam).apply();
    }

    /**
     * Reads the entry written by setPubNubAuthKey; the differing capitalisation of the two names
     * does not matter, since both use KEY_PUB_NUB_AUTH.
     */
    public static String getPubNubAUthKey() {
        return getPrefs().getString(KEY_PUB_NUB_AUTH, null);
    }

    public static void setPubNubAuthKey(final String authkey) {
        getPrefs().edit().putString(KEY_PUB_NUB_AUTH, authkey).apply();
    }

    public static void setPickedRelationshipScopeId(String scopeId) {
        // Scope id of the picked relationship, independent of the per-category id entries above.
        getPrefs().edit().putString(KEY_PICKED_RELATIONSHIP_SCOPE_ID, scopeId).apply();
    }

    public static String getPickedRelationshipScopeId() {
        return getPrefs().getString(KEY_PICKED_RELATIONSHIP_SCOPE_ID, null);
    }

    public static void setPickedDashboardEventType(String eventType) {
        // Dashboard event type filter; null when nothing has been picked.
        getPrefs().edit().putString(KEY_PICKED_DASHBOARD_EVENT_TYPE, eventType).apply();
    }

    public static String getPickedDashboardEventType() {
        return getPrefs().getString(KEY_PICKED_DASHBOARD_EVENT_TYPE, null);
    }

    public static void setPromoCode(String promoCode) {
        // Uses commit instead of apply, so the write reaches disk before this method returns and
        // blocks the calling thread until then; the boolean result of commit is discarded.
        getPrefs().edit().putString(KEY_PROMO_CODE, promoCode).commit();
    }

    public static String getPromoCode() {
        return getPrefs().getString(KEY_PROMO_CODE, null);
    }


    public static void setNewPromoCode(String promoCode) {
        // Same synchronous commit as setPromoCode, but under a separate key, so the new and
        // current promo codes are held side by side.
        getPrefs().edit().putString(KEY_NEW_PROMO_CODE, promoCode).commit();
    }

    public static String getNewPromoCode() {
        return getPrefs().getString(KEY_NEW_PROMO_CODE, null);
    }

    public static void setResetPasswordCode(String resetPasswordCode) {
        // Written synchronously with commit, so the code is already on disk when this returns.
        getPrefs().edit().putString(KEY_RESET_PASSWORD_CODE, resetPasswordCode).commit();
    }

    public static String getResetPasswordCode() {
        return getPrefs().getString(KEY_RESET_PASSWORD_CODE, null);
    }

    public static void setResetPasswordCompany(String company) {
        // Also committed synchronously, like the other reset password setter.
        getPrefs().edit().putString(KEY_RESET_PASSWORD_COMPANY, company).commit();
    }

    public static String getResetPasswordCompany() {
        // When no company has been stored, this returns the fixed fallback string rather than
        // null, so callers always get a non-null value unless null was explicitly stored, which
        // removes the entry and brings the fallback back.
        return getPrefs().getString(KEY_RESET_PASSWORD_COMPANY, "examplecompany");
    }

    public static String getVoiceRecordFileName() {
        // Together with the start timestamp and duration below, this keeps an in-progress
        // recording's state in preferences so it can be read back later; null means none is
        // stored.
        return getPrefs().getString(KEY_VOICE_RECORD_FILE_NAME, null);
    }

    public static void setVoiceRecordFileName(String fileName) {
        getPrefs().edit().putString(KEY_VOICE_RECORD_FILE_NAME, fileName).apply();
    }

    public static long getVoiceRecordStartTimestamp() {
        // Returns 0 when no start time has been stored.
        return getPrefs().getLong(KEY_VOICE_RECORD_START_TIMESTAMP, 0);
    }

    public static void setVoiceRecordStartTimestamp(long timestamp) {
        getPrefs().edit().putLong(KEY_VOICE_RECORD_START_TIMESTAMP, timestamp).apply();
    }

    public static long getVoiceRecordDuration() {
        // Reads the paused duration entry; despite the getter's name, it is stored under
        // KEY_VOICE_RECORD_PAUSED_DURATION and returns 0 when unset.
        return getPrefs().getLong(KEY_VOICE_RECORD_PAUSED_DURATION, 0);
    }

    public static void setVoiceRecordDuration(long timestamp) {
        getPrefs().edit().putLong(KEY_VOICE_RECORD_PAUSED_DURATION, timestamp).apply();
    }

    public static void setAppWentInBgTimestamp(long timestamp) {
        // Records when the app went to the background so a later read can measure time away; 0 is
        // returned if never set.
        getPrefs().edit().putLong(KEY_APP_WENT_IN_BACKGROUND_TIMESTAMP, timestamp).apply();
    }

    public static long getAppWentInBgTimestamp() {
        return getPrefs().getLong(KEY_APP_WENT_IN_BACKGROUND_TIMESTAMP, 0);
    }

    public static void setAppRequirePin(boolean appRequiredPin) {
        // The PIN flags below default to false, so after install or clearUserPrefs no PIN is
        // required until this is set to true.
        getPrefs().edit().putBoolean(KEY_APP_REQUIRE_PIN, appRequiredPin).apply();
    }

    public static boolean getAppRequirePin() {
        return getPrefs().getBoolean(KEY_APP_REQUIRE_PIN, false);
    }

    public static void setPinAfter401ShouldBeConfirmed(boolean value) {
        // Flag for the case described at its key: a PIN must be confirmed after a 401 response;
        // false when unset.
        getPrefs().edit().putBoolean(KEY_APP_PIN_AFTER_401_SHOULD_BE_CONFIRMED, value).apply();
    }

    public static boolean getPinAfter401ShouldBeConfirmed() {
        return getPrefs().getBoolean(KEY_APP_PIN_AFTER_401_SHOULD_BE_CONFIRMED, false);
    }

    public static void setPinOfflineValidated(boolean value) {
        // Remembers that the PIN was validated offline; false until set.
        getPrefs().edit().putBoolean(KEY_APP_PIN_VALIDATED_OFFLINE, value).apply();
    }

    public static boolean getPinOfflineValidated() {
        return getPrefs().getBoolean(KEY_APP_PIN_VALIDATED_OFFLINE, false);
    }

    public static void setUserFinishedLoginFlow() {
        // Only ever writes true; the flag goes back to false only when clearUserPrefs wipes the
        // file.
        getPrefs().edit().putBoolean(KEY_USER_FINISHED_LOGIN_FLOW, true).apply();
    }

    public static boolean getUserFinishedLoginFlow() {
        return getPrefs().getBoolean(KEY_USER_FINISHED_LOGIN_FLOW, false);
    }

    public static void setNeedUpdateAccountManage(boolean value) {
        // Each needUpdate flag is a separate boolean defaulting to false; setting one does not
        // touch the others, so the code that consumes a refresh must reset its own flag by passing
        // false.
        getPrefs().edit().putBoolean(KEY_NEED_UPDATE_ACCOUNT_MANAGE, value).apply();
    }

    public static boolean needUpdateAccountManage() {
        return getPrefs().getBoolean(KEY_NEED_UPDATE_ACCOUNT_MANAGE, false);
    }

    public static void setNeedUpdateDashboard(boolean value) {
        getPrefs().edit().putBoolean(KEY_NEED_UPDATE_DASHBOARD, value).apply();
    }

    public static boolean needUpdateDashboard() {
        return getPrefs().getBoolean(KEY_NEED_UPDATE_DASHBOARD, false);
    }

    public static void setNeedUpdateHistoryDashboard(boolean value) {
        getPrefs().edit().putBoolean(KEY_NEED_UPDATE_HISTORY_DASHBOARD, value).apply();
    }

    public static boolean needUpdateHistoryDashboard() {
        return getPrefs().getBoolean(KEY_NEED_UPDATE_HISTORY_DASHBOARD, false);
    }

    public static void setNeedUpdateContactDashboard(boolean value) {
        getPrefs().edit().putBoolean(KEY_NEED_UPDATE_CONTACT_DASHBOARD, value).apply();
    }

    public static boolean needUpdateContactDashboard() {
        return getPrefs().getBoolean(KEY_NEED_UPDATE_CONTACT_DASHBOARD, false);
    }

    public static void setNeedLogoutUser(boolean value) {
        // Defaults to false, so a logout is signalled only after this has been called with true.
        getPrefs().edit().putBoolean(KEY_NEED_LOGOUT_USER, value).apply();
    }

    public static boolean needLogoutUser() {
        return getPrefs().getBoolean(KEY_NEED_LOGOUT_USER, false);
    }

    public static void setIsAppForeground(boolean value) {
        // Returns false when unset, so before the first write the app reads as not in the
        // foreground.
        getPrefs().edit().putBoolean(KEY_IS_APP_FOREGROUND, value).apply();
    }

    public static boolean getIsAppForeground() {
        return getPrefs().getBoolean(KEY_IS_APP_FOREGROUND, false);
    }

    public static void setAppPinCode(String value) {
        // The PIN is kept as a String entry in the default preferences file, the same file as the
        // other settings, and clearUserPrefs removes it.
        getPrefs().edit().putString(KEY_APP_PIN_CODE, value).apply();
    }

    public static String getAppPinCode() {
        return getPrefs().getString(KEY_APP_PIN_CODE, null);
    }

    public static void setAppPinCodeMinutesToReset(String value) {
        // The minutes value is stored as a String, not an int, so callers must parse it and handle
        // null when it has never been set.
        getPrefs().edit().putString(KEY_APP_PIN_CODE_MINUTES_TO_RESET, value).apply();
    }

    public static String getAppPinCodeMinutesToReset() {
        return getPrefs().getString(KEY_APP_PIN_CODE_MINUTES_TO_RESET, null);
    }

    public static void setApiBaseDeployUrl(@Nullable String value) {
        // Marked Nullable because passing null removes the entry, after which getApiBaseDeployUrl
        // returns null.
        getPrefs().edit().putString(KEY_API_BASE_DEPLOY_URL, value).apply();
    }

    @Nullable
    public static String getApiBaseDeployUrl() {
        return getPrefs().getString(KEY_API_BASE_DEPLOY_URL, null);
    }

    @Nullable
    public static String getTeleportLinkHostUrl() {
        return getPrefs().getString(KEY_TELEPORT_LINK_HOST_URL, null);
    }

    public static void setTeleportLinkHostUrl(@NonNull String value) {
        // Marked NonNull, unlike setApiBaseDeployUrl, so this setter expects a value rather than a
        // way to remove the entry.
        getPrefs().edit().putString(KEY_TELEPORT_LINK_HOST_URL, value).apply();
    }

    public static void setOpeningRelationshipTabAfterLogin(boolean value) {
        // Key name is spelled as shown; renaming it would lose the stored value on existing
        // installs.
        getPrefs().edit().putBoolean(KEY_OPENINH_RELATIONSHIPTAB_AFTER_LOGIN, value).apply();
    }

    public static boolean getOpeningRelationshipTabAfterLogin() {
        return getPrefs().getBoolean(KEY_OPENINH_RELATIONSHIPTAB_AFTER_LOGIN, false);
    }

    public static void setContactDirectoryAvailability(@Nullable String value) {
        // Uses the public CONTACT_DIRECTORY_AVAILABILITY constant as its key, so other code can
        // read the entry directly; null removes it.
        getPrefs().edit().putString(CONTACT_DIRECTORY_AVAILABILITY, value).apply();
    }

    @Nullable
    public static String getContactDirectoryAvailability() {
        return getPrefs().getString(CONTACT_DIRECTORY_AVAILABILITY, null);
    }

    /**
     * Key to indicate new user was logged in.
     */
    private static final String KEY_NEW_USER_SESSION = "KEY_NEW_USER_SESSION";

    public static boolean isNewUserSession() {
        // False when unset, so only an explicit setNewUserSession(true) marks a new session.
        return getPrefs().getBoolean(KEY_NEW_USER_SESSION, false);
    }

    public static void setNewUserSession(boolean flag) {
        getPrefs().edit().putBoolean(KEY_NEW_USER_SESSION, flag).apply();
    }

    private static final String KEY_START_DELETE_RELATIONSHIP = "KEY_START_DELETE_RELATIONSHIP";

    public static boolean isDeleteRelationshipStarted() {
        // Defaults to false; the flag stays set across restarts until cleared with false or by
        // clearUserPrefs.
        return getPrefs().getBoolean(KEY_START_DELETE_RELATIONSHIP, false);
    }

    public static void setDeleteRelationshipStarted(boolean flag) {
        getPrefs().edit().putBoolean(KEY_START_DELETE_RELATIONSHIP, flag).apply();
    }
}
