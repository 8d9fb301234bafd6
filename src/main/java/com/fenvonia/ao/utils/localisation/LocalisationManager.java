package com.fenvonia.ao.utils.localisation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.Log;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.io.models.localisation.LocalisationInfo;
import com.fenvonia.ao.utils.CustomHashMap;
import com.fenvonia.ao.utils.IOUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;

public class LocalisationManager {

    public static final String LOCALISATION_PATH_LABELS = "localisation/labels.js";
    public static final String LOCALISATION_PATH_LABELS_CHF = "localisation/labels_chf.js";
    public static final String LOCALISATION_PATH_LABELS_FIL = "localisation/labels_fil.js";
    public static final String LOCALISATION_PATH_LABELS_PER = "localisation/labels_per.js";
    public static final String LOCALISATION_PATH_LABELS_REC = "localisation/labels_rec.js";
    public static final String LOCALISATION_PATH_LABELS_VID = "localisation/labels_vid.js";

    private final static String TAG = "LocalisationManager";

    private HashMap<String, String> mLocalisationStringsMap;
    private Context mContext;


    public LocalisationManager(Context context) {
        this.mLocalisationStringsMap = new CustomHashMap<>();
        this.mContext = context;
        // Assets are read and parsed in the constructor, so the map is filled before the instance
        // is returned.
        runDefaultInitialisation();
    }


    /**
     * Returns the live map, so changes made by callers affect later lookups.
     */
    public HashMap<String, String> getLocalisationStringsMap() {
        return mLocalisationStringsMap;
    }

    private String getString(@StringRes int stringId) {
        return mContext.getString(stringId);
    }

    public void addLocalisationString(String code, String value) {
        mLocalisationStringsMap.put(code, value);
    }

    @NonNull
    public String getValueIfExists(@StringRes int strRes) {
        // The resource's text is used as the lookup code, not as the displayed value.
        return getValueIfExists(mContext.getString(strRes));
    }

    /**
     * Checks whether there is a localisation strings map and if it has an entry for <code>code</code>.
     * <p/>
     * If so it return the value for <code>code</code>. If not, <code>code</code> is returned.
     *
     * @param code The code name of the localisation string. For example lOGN is Login
     * @return The value that <code>code</code> maps or <code>code</code> if not mapped
     */
    public String getValueIfExists(String code) {
        String localisationString = mLocalisationStringsMap.get(code);
        // A key mapped to null is treated as unmapped, so the code is returned.
        return localisationString != null ? localisationString : code;
    }


    // This method will read the localisation json files from the assets and fill the map with the values
    private void runDefaultInitialisation() {
        try {
            ObjectMapper mapper = AOApplication.getJsonParser();

            String labelsFileContent = IOUtils.readFileFromAssets(mContext, LOCALISATION_PATH_LABELS);
            LocalisationInfo locInfo1 = mapper.readValue(labelsFileContent, LocalisationInfo.class);
            fillMap(locInfo1);

            // Read after the base labels file. If the first read or parse throws, this file is
            // never read.
            String labelsWithArgsFileContent = IOUtils.readFileFromAssets(mContext, getLabelsDependingOnBuildType());
            LocalisationInfo locInfo2 = mapper.readValue(labelsWithArgsFileContent, LocalisationInfo.class);
            fillMap(locInfo2);
        } catch (IOException e) {
            // Failures are only logged, so the map may stay empty or partly filled. Lookups then
            // return the code itself.
            Log.e(TAG, e.toString());
        }
    }



    // The build type is fixed at build time
    private String getLabelsDependingOnBuildType() {
        // With this value the method always returns LOCALISATION_PATH_LABELS_CHF.
        String buildType = "CF";
        switch (buildType) {
            case "CF":
                return LOCALISATION_PATH_LABELS_CHF;
            case "PL":
                return LOCALISATION_PATH_LABELS_PER;
            default:
                return LOCALISATION_PATH_LABELS;
        }
    }
}
