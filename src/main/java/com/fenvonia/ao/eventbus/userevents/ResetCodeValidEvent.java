package com.fenvonia.ao.eventbus.userevents;

/**
 * Posted when a password reset code has been accepted; names the login user it belongs to.
 */
public class ResetCodeValidEvent {
    private final String mLoginUserName;

    public ResetCodeValidEvent(String loginUserName) {
        this.mLoginUserName = loginUserName;
    }

    public String getLoginUserName() {
        return mLoginUserName;
    }
}
