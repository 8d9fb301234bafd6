/*
 * Login reply from the server, mostly string flags and values: code and PIN requirements, the auth
 * token with its expiry in minutes, PubNub keys, the config setting pairs and the terms id.
 * Unknown JSON keys are ignored.
 */
package com.fenvonia.ao.io.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserLogin {

    @JsonProperty("ReqPinFlag")
    public String reqPinFlag;

    @JsonProperty("CodeSentTo")
    public String codeSentTo;

    /**
     * Held as the raw string the server sends; nothing here parses it into a time.
     */
    @JsonProperty("ServerTimeUTC")
    public String serverTime;

    @JsonProperty("ReqCodeFlag")
    public String reqCodeFlag;

    @JsonProperty("CodeSentType")
    public String codeSentType;

    @JsonProperty("SetNewPinFlag")
    public String setNewPinFlag;

    @JsonProperty("AskNewCodeFlag")
    public String askNewCodeFlag;

    /**
     * The minutes arrive as a string, as AuthExpiryMins does, so callers must parse them before
     * doing arithmetic.
     */
    @JsonProperty("PinResetMins")
    public String pinResetMins;

    @JsonProperty("AuthToken")
    public String authToken;

    @JsonProperty("AuthExpiryMins")
    public String authExpiryMins;

    @JsonProperty("PubNubAuthKey")
    public String pubNubAuthKey;

    @JsonProperty("PubNubPubKey")
    public String pnPublishKey;

    @JsonProperty("PubNubSubKey")
    public String pnSubscribeKey;

    @JsonProperty("PubNubSSubKey")
    public String pnSSubscribeKey;

    @JsonProperty("PubNubSPubKey")
    public String pnSPublishKey;

    @JsonProperty("PubNubCipherKey")
    public String pnCipherKey;

    @JsonProperty("ConfSettingList")
    public List<ConfigSettingPair> confSettingList;

    @JsonProperty("AcceptTermsId")
    public String acceptTermsId;

    @JsonProperty("SystemUserName")
    public String systemUserName;

    @JsonProperty("PubNubPAMOn")
    public String pubNubPAM;

    /**
     * Kept apart from the reply keys. setCanClosePinScreen writes it and isStartFromPinScreen
     * reads it, so both methods share this one field despite their different names.
     */
    private boolean startFromPinScreen;

    public boolean isStartFromPinScreen() {
        return startFromPinScreen;
    }

    public void setCanClosePinScreen(boolean startFromPinScreen) {
        this.startFromPinScreen = startFromPinScreen;
    }
}
