/*
 * Event carrying a loaded UserInfo together with its role, read once from the UserInfo at
 * construction.
 */
package com.fenvonia.ao.eventbus.userevents;

import com.fenvonia.ao.io.models.user.UserInfo;

public class UserInfoLoadedEvent {
    private final UserInfo mUserInfo;
    private final String mUserRole;

    public UserInfoLoadedEvent(UserInfo userInfo) {
        this.mUserInfo = userInfo;
        // A null userInfo throws NullPointerException here, and later reassignment of userRole on
        // the UserInfo is not reflected.
        mUserRole = mUserInfo.userRole;
    }

    public String getUserRole() {
        return mUserRole;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }
}
