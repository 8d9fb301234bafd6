/*
 * Profile of a user as read from JSON, with unknown keys ignored, plus two values kept outside the
 * annotated fields: whether this is the logged-in user, and a cached map from right ident to
 * value. Rights come either lazily from userRightList on the first getRight or prepareRights call,
 * or directly from a JSON string passed to setRights. Whichever fills the map first wins, since
 * prepareRights never rebuilds a map that is already present.
 */
package com.fenvonia.ao.io.models.user;

import android.support.annotation.Nullable;
import android.util.Log;

import com.fenvonia.ao.AOApplication;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo {
    public static final String SYSTEM_TYPE_CF_STD = "CF_STD";
    public static final String SYSTEM_TYPE_PL_STD = "PL_STD";
    public static final String SYSTEM_TYPE_NO_CTE = "NO_CTE";
    public static final String SYSTEM_TYPE_NO_CTR = "NO_CTR";
    public static final String SYSTEM_TYPE_NO_EV = "NO_EV";

    private static final String TAG = "UserInfo";

    @JsonProperty("UserName")
    public String userName;

    @JsonProperty("FullName")
    public String fullName;

    @JsonProperty("PersonalName")
    public String personalName;

    @JsonProperty("UserRole")
    public String userRole;

    @JsonProperty("UserRoleName")
    public String userRoleName;

    @JsonProperty("UserFlags")
    public UserFlags flags;

    @JsonProperty("AppSettings")
    public AppSettings appSettings;

    @JsonProperty("Company")
    public Company company;

    @JsonProperty("Address")
    public String address;

    @JsonProperty("ContactHours")
    public String contactHours;

    @JsonProperty("LoginUserName")
    public String loginUserName;

    @JsonProperty("SystemType")
    public String systemType;

    @JsonProperty("PhoneNumberList")
    public ArrayList<PhoneNumber> phoneNumberList;

    @JsonProperty("EmailAddress")
    public String emailAddress;

    @JsonProperty("ReqDefRelationInd")
    public String reqDefRelationInd;

    @JsonProperty("SystemEmailAddress")
    public String systemEmailAddress;

    @JsonProperty("SecondEmailAddr")
    public String secondEmailAddress;

    @JsonProperty("UserRightList")
    public ArrayList<UserRight> userRightList;

    @JsonProperty("UserNonEditFieldList")
    public ArrayList<String> userNonEditFieldList;

    @JsonProperty("ReqCodeNewDeviceFlag")
    public String reqCodeNewDeviceFlag;

    private boolean mLoggedInUser;

    private Map<String, String> mRights;

    public UserInfo() {
    }

    public void setLoggedInUser(boolean mLoggedInUser) {
        this.mLoggedInUser = mLoggedInUser;
    }

    public boolean isLoggedInUser() {
        return mLoggedInUser;
    }

    /**
     * A null key returns null without building the map; a key missing from the map also returns
     * null.
     */
    public String getRight(String key) {
        if (key == null) return null;
        prepareRights();
        return mRights.get(key);
    }

    /**
     * Builds the map only once; with duplicate idents, the later entry wins. userRightList must
     * not be null on the first call. Returns the cached map itself, so edits through it change
     * later lookups.
     */
    public Map<String, String> prepareRights() {
        if (mRights == null) {
            mRights = new HashMap<>();
            for (UserRight item : userRightList) {
                mRights.put(item.ident, item.value);
            }
        }
        return mRights;
    }

    /**
     * Replaces any cached map, so a later getRight reads these rights instead of userRightList. On
     * a parse error it logs and keeps the previous map.
     */
    public void setRights(String rightListJson) {
        try {
            mRights = AOApplication.getJsonParser().readValue(rightListJson, HashMap.class);
        } catch (IOException ioe) {
            Log.e(TAG, ioe.toString());
        }
    }

    /**
     * Null clears the list; text that fails to parse is logged and leaves the previous list in
     * place.
     */
    public void addUserNonEditFieldList(@Nullable String fieldListJson) {
        if ((fieldListJson != null)) {
            try {
                userNonEditFieldList = AOApplication.getJsonParser().readValue(fieldListJson, ArrayList.class);
            } catch (IOException ioe) {
                Log.e(TAG, ioe.toString());
            }
        } else {
            userNonEditFieldList =  null;
        }
    }
}
