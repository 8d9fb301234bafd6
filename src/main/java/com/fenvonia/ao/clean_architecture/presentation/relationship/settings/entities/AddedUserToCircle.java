/*
 * Holds three strings for an added user: a user name, a personal name and a login user name. They
 * are assigned once in the constructor and only read through getters afterwards, because the class
 * has no setters.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities;

import android.support.annotation.NonNull;

public class AddedUserToCircle {
    @NonNull private String userName;
    @NonNull private String personalName;
    @NonNull private String loginUserName;

    public AddedUserToCircle(@NonNull String userName,
                             @NonNull String personalName,
                             @NonNull String loginUserName) {
        this.userName = userName;
        this.personalName = personalName;
        this.loginUserName = loginUserName;
    }

    @NonNull
    public String getUserName() {
        return userName;
    }

    @NonNull
    public String getPersonalName() {
        return personalName;
    }

    @NonNull
    public String getLoginUserName() {
        return loginUserName;
    }
}
