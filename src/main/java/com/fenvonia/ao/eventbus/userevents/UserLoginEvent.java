/*
 * Holds the outcome of one login as fixed values, except the terms id, which can be cleared after
 * the terms are accepted so the same object can be passed on to the next login step. Callers can
 * read each flag string raw through a get method or as a boolean through its is method. The is
 * methods compare with "Y", so null, "N" or any other text counts as false.
 * shouldAcceptTermsAndConditions makes its decision from the terms id, treating null and empty
 * alike.
 */
package com.fenvonia.ao.eventbus.userevents;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenvonia.ao.io.models.user.ConfigSettingPair;

import java.io.Serializable;
import java.util.List;

/**
 * A completed login: the session values to store and the flags that decide the next login step.
 * The flags keep the server's strings ("Y"/"N", may be null); the is* methods read "Y" as true.
 * Serializable because it travels in intents as "user_login_event".
 */
public class UserLoginEvent implements Serializable {

    /**
     * Fixed version of the serialized form; a change to the fields that breaks compatibility with
     * events already serialized needs a new value here.
     */
    private static final long serialVersionUID = 1L;

    private final String authToken;
    private final String systemUserName;
    private final String pnPublishKey;
    private final String pnSubscribeKey;
    private final String cipherKey;
    /**
     * Raw server flag, read through isPasswordRequiredFlag, so null counts as not required.
     */
    @Nullable
    private final String passwordRequiredFlag;
    private final String pubNubPAM;
    private final String pubNubAuthKey;
    @Nullable
    private final String pinRequiredFlag;
    @Nullable
    private final String setNewPinFlag;
    private final String pinCodeMinutesToReset;
    private final String serverTime;
    /**
     * Id of the terms the user still has to accept; empty or null when there are none.
     */
    @Nullable
    private String acceptTermsId;
    private final String companyIdent;
    @Nullable
    private final List<ConfigSettingPair> confSettingsList;
    /**
     * Set by the caller as a boolean rather than parsed from a flag string, and returned unchanged
     * by isStartFromPinScreen.
     */
    private final boolean startFromPinScreen;

    public UserLoginEvent(String authToken, String systemUserName, String pnPublishKey,
                          String pnSubscribeKey, String cipherKey, @Nullable String passwordRequiredFlag,
                          String pubNubPAM, String pubNubAuthKey, @Nullable String pinRequiredFlag,
                          @Nullable String setNewPinFlag, String pinCodeMinutesToReset, String serverTime,
                          @Nullable String acceptTermsId, String companyIdent,
                          @Nullable List<ConfigSettingPair> confSettingsList, boolean startFromPinScreen) {
        // No checks are made: nulls are kept, and flag strings are stored as the server sent them,
        // so the is methods interpret them on every call.
        this.authToken = authToken;
        this.systemUserName = systemUserName;
        this.pnPublishKey = pnPublishKey;
        this.pnSubscribeKey = pnSubscribeKey;
        this.cipherKey = cipherKey;
        this.passwordRequiredFlag = passwordRequiredFlag;
        this.pubNubPAM = pubNubPAM;
        this.pubNubAuthKey = pubNubAuthKey;
        this.pinRequiredFlag = pinRequiredFlag;
        this.setNewPinFlag = setNewPinFlag;
        this.pinCodeMinutesToReset = pinCodeMinutesToReset;
        this.serverTime = serverTime;
        this.acceptTermsId = acceptTermsId;
        this.companyIdent = companyIdent;
        // The list reference is stored as passed, so a later change to that list by the caller
        // shows in getConfSettingsList.
        this.confSettingsList = confSettingsList;
        this.startFromPinScreen = startFromPinScreen;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getSystemUserName() {
        return systemUserName;
    }

    public String getPNPublishKey() {
        return pnPublishKey;
    }

    public String getPNSubscribeKey() {
        return pnSubscribeKey;
    }

    public String getCipherKey() {
        return cipherKey;
    }

    public boolean isPasswordRequiredFlag() {
        // Exact, case-sensitive match: "y", "yes", "" and null all give false.
        return "Y".equals(passwordRequiredFlag);
    }

    public String getPubNubPAM() {
        return pubNubPAM;
    }

    public String getPubNubAuthKey() {
        return pubNubAuthKey;
    }

    @Nullable
    public String getPinRequiredFlag() {
        return pinRequiredFlag;
    }

    public boolean isPinRequiredFlag() {
        // Example: a pinRequiredFlag of "Y" gives true, while "N" or null gives false;
        // isSetNewPinFlag reads its flag the same way.
        return "Y".equals(pinRequiredFlag);
    }

    @Nullable
    public String getSetNewPinFlag() {
        return setNewPinFlag;
    }

    public boolean isSetNewPinFlag() {
        return "Y".equals(setNewPinFlag);
    }

    public String getPinCodeMinutesToReset() {
        return pinCodeMinutesToReset;
    }

    public String getServerTime() {
        return serverTime;
    }

    @Nullable
    public String getTermsId() {
        // The id from the constructor, or from the last setAcceptTermsId call.
        return acceptTermsId;
    }

    /**
     * Null once the terms have been accepted.
     */
    public void setAcceptTermsId(@Nullable String acceptTermsId) {
        this.acceptTermsId = acceptTermsId;
    }

    public boolean shouldAcceptTermsAndConditions() {
        // True only for a non-empty id, so both setAcceptTermsId(null) and an empty id from the
        // server make this false.
        return !TextUtils.isEmpty(acceptTermsId);
    }

    public String getCompanyIdent() {
        return companyIdent;
    }

    @Nullable
    public List<ConfigSettingPair> getConfSettingsList() {
        return confSettingsList;
    }

    public boolean isStartFromPinScreen() {
        return startFromPinScreen;
    }
}
