/*
 * Stores server-supplied configuration flags as a list of name/value pairs and answers
 * external-call and call-recording questions from them. setupConfigSettings keeps the list in a
 * static cache and writes it as JSON to a private SharedPreferences file. getConfigSettings
 * returns the cache when it is set and otherwise parses the stored JSON. Every lookup goes through
 * findConfigSetting and getConfigValue, so a missing flag reads as false.
 */
package com.fenvonia.ao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.io.models.relations.RelationshipTypes;
import com.fenvonia.ao.io.models.user.ConfigSettingPair;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConfigSettingsUtils {
    private static final String TAG = "ConfigSettingsUtils";

    private static final boolean DEFAULT_CONFIG_VALUE = false;

    /**
     * Only setupConfigSettings assigns this cache; until it runs, each getConfigSettings call
     * re-reads and parses the stored JSON.
     */
    private static List<ConfigSettingPair> sSettingPairs;

    public interface SettingValues {
        String CALLING_ALLOW_EXTERNAL = "AO.calling_allow_external";
        String CALLING_ALLOW_RECORD = "AO.calling_allow_rec";
        String CALLING_ALL_CLIENT_RECORD = "AO.calling_all_client_rec";
        String CALLING_ALL_REC = "AO.calling_all_rec";
        String CALLING_CLIENT_RECORD_ACCESS = "AO.calling_client_rec_access";
    }

    private static SharedPreferences getPreferences(final Context context) {
        // Mode 0 is Context.MODE_PRIVATE; the file is named after this class's fully qualified
        // name.
        return context.getSharedPreferences(ConfigSettingsUtils.class.getName(), 0);
    }

    private static ConfigSettingPair findConfigSetting(List<ConfigSettingPair> list, String key) {
        for (ConfigSettingPair pair : list) {
            // Case-insensitive name match where the first matching pair wins and null means no
            // match; key must be non-null, while a null pair.name just fails to match.
            if (key.equalsIgnoreCase(pair.name)) {
                return pair;
            }
        }

        return null;
    }

    private static boolean getConfigValue(ConfigSettingPair configPair) {
        // Boolean.parseBoolean gives true only for the text "true" in any letter case, so values
        // such as "1", "yes" or null all read as false.
        return configPair != null ? Boolean.parseBoolean(configPair.value) : DEFAULT_CONFIG_VALUE;
    }

    private static boolean isAllowRecordingCalls(Context context) {
        List<ConfigSettingPair> configSettings = getConfigSettings(context);
        ConfigSettingPair configSetting = findConfigSetting(configSettings, SettingValues.CALLING_ALLOW_RECORD);

        return getConfigValue(configSetting);
    }

    public static List<ConfigSettingPair> getConfigSettings(Context context) {
        if (sSettingPairs != null) {
            return sSettingPairs;
        }

        String settingsPairsStr = getPreferences(context).getString("ConfigSettings", "");

        try {
            // If the stored text cannot be parsed as a list of pairs, the error is logged and an
            // empty list is returned, which makes every flag read as false.
            return AOApplication.getJsonParser().readValue(settingsPairsStr,
                    new TypeReference<List<ConfigSettingPair>>() {});
        } catch (IOException e) {
            Log.e(TAG, "Cannot get config settings. Deserialization error.");
            e.printStackTrace();
        }

        return new ArrayList<>();
    }

    public static void setupConfigSettings(Context context, List<ConfigSettingPair> settingPairs) {
        // A null list leaves both the cache and the stored JSON unchanged, while an empty list is
        // accepted and stored.
        if (settingPairs == null) {
            return;
        }

        // The cache is set before serialization, so it holds the new list even if saving fails
        // below.
        sSettingPairs = settingPairs;

        try {
            String serializedSettingPairs = AOApplication.getJsonParser().writeValueAsString(settingPairs);

            // apply() writes asynchronously, and the in-memory cache already serves reads in the
            // meantime.
            getPreferences(context).edit().putString("ConfigSettings", serializedSettingPairs).apply();
        } catch (JsonProcessingException e) {
            Log.e(TAG, "Cannot save config settings. Serialization error.");
            e.printStackTrace();
        }
    }

    public static boolean canPerformExternalCalls(Context context) {
        ConfigSettingPair configSetting = findConfigSetting(getConfigSettings(context),
                SettingValues.CALLING_ALLOW_EXTERNAL);

        return getConfigValue(configSetting);
    }

    public static boolean shouldShowRecordOptions(Context context, String relationType) {
        // Options are shown only when recording is allowed but not forced for this relation.
        // Example: with allow_rec true, all_rec false, a client relation, all_client_rec false and
        // client_rec_access true, the result is true; with client_rec_access false it is false;
        // any non-client relation gives true.
        if (isAllowRecordingCalls(context) && !shouldRecordAllCalls(context, relationType)) {
            if (!RelationshipTypes.isClientRelation(relationType)) {
                return true;
            }

            ConfigSettingPair configSetting = findConfigSetting(getConfigSettings(context),
                    SettingValues.CALLING_CLIENT_RECORD_ACCESS);

            return getConfigValue(configSetting);
        }

        return false;
    }

    public static boolean shouldRecordAllCalls(Context context, String relationType) {
        // Recording every call first needs recording to be allowed. After that, all_rec forces it
        // for every relation, and otherwise all_client_rec forces it only for client relations.
        if (!isAllowRecordingCalls(context)) {
            return false;
        }

        ConfigSettingPair configSetting = findConfigSetting(getConfigSettings(context),
                SettingValues.CALLING_ALL_REC);

        if (getConfigValue(configSetting)) {
            return true;
        }

        return RelationshipTypes.isClientRelation(relationType) &&
                getConfigValue(findConfigSetting(getConfigSettings(context), SettingValues.CALLING_ALL_CLIENT_RECORD));
    }

}
