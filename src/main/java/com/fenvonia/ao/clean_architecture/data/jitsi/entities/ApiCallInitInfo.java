/*
 * Setup data for starting a call, read by Jackson: nested auth details, the users in scope,
 * numeric limits for room places and shared screens, and feature switches such as text chat and
 * screen share held as strings rather than booleans.
 */
package com.fenvonia.ao.clean_architecture.data.jitsi.entities;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ApiCallInitInfo {

    //APIs call params
    @JsonProperty("AuthDetails")
    @NonNull
    public ApiCallAuthDetails authDetails;
    /**
     * Declared as ArrayList, so Jackson fills this concrete list type from the ScopeUserList
     * array.
     */
    @JsonProperty("ScopeUserList")
    @NonNull
    public ArrayList<ApiCallScopeUser> mApiCallScopeUserList;
    @JsonProperty("ShowUserIdent")
    @NonNull
    public String showUserIdent;
    @JsonProperty("ShowEmptyRoomPlaces")
    @NonNull
    public String showEmptyRoomPlaces;
    @JsonProperty("MaxNumRoomPlaces")
    @NonNull
    public int maxNumRoomPlaces;
    @JsonProperty("MaxNumSharedScreens")
    @NonNull
    public int maxNumSharedScreens;
    @JsonProperty("AllowTextChat")
    @NonNull
    public String allowTextChat;
    @JsonProperty("AllowScreenShare")
    @NonNull
    public String allowScreenShare;

}
