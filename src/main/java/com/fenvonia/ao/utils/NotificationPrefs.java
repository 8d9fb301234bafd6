package com.fenvonia.ao.utils;

/**
 * Boolean notification settings, stored under the server's setting keys (for example
 * "ao_settings_noti_tc"). A key never saved reads as true, so notifications are on until the user
 * turns them off.
 */
public class NotificationPrefs extends PrefsUtils {

    private static final boolean DEFAULT_NOTIFICATION_SETTING_VALUE = true;

    public static boolean getNotificationSettingById(String key) {
        return getPrefs().getBoolean(key, DEFAULT_NOTIFICATION_SETTING_VALUE);
    }

    public static void saveNotificationSettingById(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }
}
