/*
 * Mutable holder for the settings of one call, filled by CallMapper through its setters and read
 * back through matching getters. The @NonNull marks are not enforced: each reference field stays
 * null until its setter runs, so an instance should only be read after all of them are set.
 */
package com.fenvonia.ao.livevideo.models;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.call.entities.CallAuthDetails;

import java.util.ArrayList;

public class JitsiCallInfo {

    @NonNull
    private String userRole;
    /**
     * Counts are stored as given; no range is checked here.
     */
    private int maxNumRoomPlaces;
    private int maxNumSharedScreens;
    /**
     * The allow and show flags are kept as the strings received, not parsed to booleans, so
     * readers must compare the text themselves.
     */
    @NonNull
    private String allowScreenShare;
    @NonNull
    private String allowTextChat;
    @NonNull
    private String showEmptyRoomPlaces;
    @NonNull
    private String showUserIdent;
    /**
     * Reached through getCallAuthDetails and setCallAuthDetails, whose names differ from this
     * field's.
     */
    @NonNull
    private CallAuthDetails authDetails;
    @NonNull
    private ArrayList<ScopeUser> mScopeUserList;


    @NonNull
    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(@NonNull String userRole) {
        this.userRole = userRole;
    }

    public int getMaxNumRoomPlaces() {
        return maxNumRoomPlaces;
    }

    public void setMaxNumRoomPlaces(int maxNumRoomPlaces) {
        this.maxNumRoomPlaces = maxNumRoomPlaces;
    }

    public int getMaxNumSharedScreens() {
        return maxNumSharedScreens;
    }

    public void setMaxNumSharedScreens(int maxNumSharedScreens) {
        this.maxNumSharedScreens = maxNumSharedScreens;
    }

    @NonNull
    public String getAllowScreenShare() {
        return allowScreenShare;
    }

    public void setAllowScreenShare(@NonNull String allowScreenShare) {
        this.allowScreenShare = allowScreenShare;
    }

    @NonNull
    public String getAllowTextChat() {
        return allowTextChat;
    }

    public void setAllowTextChat(@NonNull String allowTextChat) {
        this.allowTextChat = allowTextChat;
    }

    @NonNull
    public String getShowEmptyRoomPlaces() {
        return showEmptyRoomPlaces;
    }

    public void setShowEmptyRoomPlaces(@NonNull String showEmptyRoomPlaces) {
        this.showEmptyRoomPlaces = showEmptyRoomPlaces;
    }

    @NonNull
    public String getShowUserIdent() {
        return showUserIdent;
    }

    public void setShowUserIdent(@NonNull String showUserIdent) {
        this.showUserIdent = showUserIdent;
    }

    @NonNull
    public CallAuthDetails getCallAuthDetails() {
        return authDetails;
    }

    public void setCallAuthDetails(@NonNull CallAuthDetails callAuthDetails) {
        this.authDetails = callAuthDetails;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by every
     * holder of this object. setScopeUserList likewise keeps the caller's own list.
     */
    @NonNull
    public ArrayList<ScopeUser> getScopeUserList() {
        return mScopeUserList;
    }

    public void setScopeUserList(@NonNull ArrayList<ScopeUser> scopeUserList) {
        mScopeUserList = scopeUserList;
    }
}
