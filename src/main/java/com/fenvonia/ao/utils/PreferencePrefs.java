/*
 * Stores on/off user settings as booleans under fixed string keys in the shared preferences
 * returned by the inherited getPrefs(). Any key that was never written reads as true.
 * setPreferenceSettings copies a server AppSettings object into these keys. It derives the vault
 * flag from a string and passes the resulting vault state to FiltersStateManager in the middle of
 * the copy.
 */
package com.fenvonia.ao.utils;

import com.fenvonia.ao.io.models.user.AppSettings;
import com.fenvonia.ao.utils.filters.FiltersStateManager;

public class PreferencePrefs extends PrefsUtils {

    /**
     * The key strings are the names the values are persisted under. Renaming one leaves the
     * earlier stored value under the old name.
     */
    public static final String PREFERENCE_KEY_VIDEO_ON = "ao_settings_video_on";
    public static final String PREFERENCE_KEY_DATE_FORMAT = "ao_settings_date_format";
    public static final String PREFERENCE_KEY_PRESENCE_UPDATES = "ao_settings_presence_updates";
    public static final String PREFERENCE_KEY_SAM_IN = "ao_settings_sam_in";
    public static final String PREFERENCE_KEY_SAM_OUT = "ao_settings_sam_out";
    public static final String PREFERENCE_KEY_SMS_IN = "ao_settings_sms_in";
    public static final String PREFERENCE_KEY_MR_IN = "ao_settings_mr_in";
    public static final String PREFERENCE_KEY_MR_OUT = "ao_settings_mr_out";
    public static final String PREFERENCE_KEY_SEND_PROMPT = "ao_settings_send_prompt";
    public static final String PREFERENCE_KEY_MSG_COPY = "ao_settings_msg_copy";
    public static final String PREFERENCE_KEY_SUP_IN = "ao_settings_sup_in";
    public static final String PREFERENCE_KEY_SUP_OUT = "ao_settings_sup_out";
    public static final String PREFERENCE_KEY_VAULT = "ao_settings_vault";
    public static final String PREFERENCE_KEY_SOUND_CHAT_SENT = "ao_settings_sound_tc_sent";
    public static final String PREFERENCE_KEY_SOUND_CHAT_RECEIVED = "ao_settings_sound_tc_received";
    public static final String PREFERENCE_KEY_SOUND_EMAIL_SENT = "ao_settings_sound_email_sent";
    public static final String PREFERENCE_KEY_SOUND_EMAIL_RECEIVED = "ao_settings_sound_email_received";
    public static final String PREFERENCE_KEY_SOUND_FILE_UPLOADED = "ao_settings_sound_file_uploaded";
    public static final String PREFERENCE_KEY_SOUND_FILE_RECEIVED = "ao_settings_sound_file_received";
    public static final String PREFERENCE_KEY_PREVENT_AUTO_LOCK = "ao_settings_prevent_auto_liock";

    /**
     * Any setting that has never been saved therefore reads as enabled.
     */
    private static final boolean DEFAULT_PREFERENCE_SETTING_VALUE = true;

    public static boolean getPreferenceSettingById(String key) {
        return getPrefs().getBoolean(key, DEFAULT_PREFERENCE_SETTING_VALUE);
    }

    public static void savePreferenceSettingById(String key, boolean value) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a read straight after sees the new value.
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static void setPreferenceSettings(AppSettings appSettings) {
        // A null settings object changes nothing, including the filter state.
        if(appSettings == null) {
            return;
        }

        savePreferenceSettingById(PREFERENCE_KEY_DATE_FORMAT, appSettings.preferenceDateFormat);
        savePreferenceSettingById(PREFERENCE_KEY_VIDEO_ON, appSettings.preferenceVideoOn);
        savePreferenceSettingById(PREFERENCE_KEY_PRESENCE_UPDATES, appSettings.preferencePresenceUpdates);
        savePreferenceSettingById(PREFERENCE_KEY_SAM_IN, appSettings.preferenceSamIn);
        savePreferenceSettingById(PREFERENCE_KEY_SAM_OUT, appSettings.preferenceSamOut);
        savePreferenceSettingById(PREFERENCE_KEY_SMS_IN, appSettings.preferenceSmsIn);
        savePreferenceSettingById(PREFERENCE_KEY_MR_IN, appSettings.preferenceMrIn);
        savePreferenceSettingById(PREFERENCE_KEY_MR_OUT, appSettings.preferenceMrOut);
        // The vault setting arrives as a string: "A" or "true" in any case saves true, and any
        // other text, such as "N", saves false. A null value leaves the previously stored flag
        // untouched.
        if (appSettings.preferenceVault != null) {
            savePreferenceSettingById(PREFERENCE_KEY_VAULT, appSettings.preferenceVault.equalsIgnoreCase("A") ||
                    appSettings.preferenceVault.equalsIgnoreCase("true"));
        }

        // Reads the flag back rather than using the incoming value, so when preferenceVault was
        // null the filter gets the earlier stored value or the default true.
        FiltersStateManager.getInstance().showFileAccessTotal(PreferencePrefs.getPreferenceSettingById(
                PreferencePrefs.PREFERENCE_KEY_VAULT));

        savePreferenceSettingById(PREFERENCE_KEY_SUP_IN, appSettings.preferenceSupIn);
        savePreferenceSettingById(PREFERENCE_KEY_SUP_OUT, appSettings.preferenceSupOut);
        savePreferenceSettingById(PREFERENCE_KEY_SEND_PROMPT, appSettings.preferenceSendPrompt);
        savePreferenceSettingById(PREFERENCE_KEY_MSG_COPY, appSettings.preferenceMsgCopy);

        savePreferenceSettingById(PREFERENCE_KEY_SOUND_CHAT_SENT, appSettings.preferenceSoundChatSent);
        savePreferenceSettingById(PREFERENCE_KEY_SOUND_CHAT_RECEIVED, appSettings.preferenceSoundChatReceived);
        savePreferenceSettingById(PREFERENCE_KEY_SOUND_EMAIL_SENT, appSettings.preferenceSoundEmailSent);
        savePreferenceSettingById(PREFERENCE_KEY_SOUND_EMAIL_RECEIVED, appSettings.preferenceSoundEmailReceived);
        savePreferenceSettingById(PREFERENCE_KEY_SOUND_FILE_UPLOADED, appSettings.preferenceSoundFileUploaded);
        savePreferenceSettingById(PREFERENCE_KEY_SOUND_FILE_RECEIVED, appSettings.preferenceSoundFileReceived);
    }

    /**
     * Writes false unconditionally, overwriting any saved choice, unlike the other keys whose
     * unread default is true.
     */
    public static void setDefaultPreferenceValuePreventAutoLock() {
        getPrefs().edit().putBoolean(PREFERENCE_KEY_PREVENT_AUTO_LOCK, false).apply();
    }
}
