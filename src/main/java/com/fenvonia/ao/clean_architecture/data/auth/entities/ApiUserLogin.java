/*
 * Jackson-mapped login response, where each public field is bound to the JSON key named in its
 * annotation. Only the auth token and the system user name are declared non-null. The flags,
 * configuration list, terms id, PubNub keys and PIN reset minutes may be absent.
 */
package com.fenvonia.ao.clean_architecture.data.auth.entities;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ApiUserLogin {

    @JsonProperty("AuthToken")
    @NonNull
    public String authToken;

    @JsonProperty("SystemUserName")
    @NonNull
    public String systemUsername;

    /**
     * The flags arrive as strings, not booleans, and nothing here interprets their values.
     */
    @JsonProperty("ReqCodeFlag")
    @Nullable
    public String reqCodeFlag;
    @JsonProperty("ReqPinFlag")
    @Nullable
    public String reqPinFlag;
    @JsonProperty("SetNewPinFlag")
    @Nullable
    public String setNewPinFlag;

    @JsonProperty("AskNewCodeFlag")
    @Nullable
    public String askNewCodeFlag;

    @Nullable
    @JsonProperty("ConfSettingList")
    public List<ApiConfigSettingPair> configSettings;
    @Nullable
    @JsonProperty("AcceptTermsId")
    public String termsId;

    @JsonProperty("PubNubPubKey")
    @Nullable
    public String pubnubPubKey;
    @JsonProperty("PubNubSubKey")
    @Nullable
    public String pubnubSubKey;
    @JsonProperty("PubNubSPubKey")
    @Nullable
    public String pubnubSPubKey;
    @JsonProperty("PubNubSSubKey")
    @Nullable
    public String pubnubSSubKey;
    @JsonProperty("PubNubPAMOn")
    @Nullable
    public String pubnubPAMOn;
    @JsonProperty("PubNubAuthKey")
    @Nullable
    public String pubnubAuthKey;
    @JsonProperty("PubNubCipherKey")
    @Nullable
    public String pubnubCipherKey;

    @JsonProperty("PinResetMins")
    @Nullable
    public String pinResetMins;

    /**
     * This is a primitive long, so a response without ServerTimeUTC leaves it at 0 rather than
     * null, and a missing value cannot be told apart from zero.
     */
    @JsonProperty("ServerTimeUTC")
    public long serverTimeUtc;
}
