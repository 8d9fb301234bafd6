package com.fenvonia.ao.clean_architecture.domain.invite.new_user;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Patterns;

import com.fenvonia.ao.io.models.InvitedUserInfo;

public class NewUserInteractorImpl implements NewUserInteractor {

    private InvitedUserInfo mInvitedUserInfo;

    @Override
    public void injectInvitedUserInfo(InvitedUserInfo invitedUserInfo) {
        mInvitedUserInfo = invitedUserInfo;
    }

    /**
     * Validate if a given email is valid
     *
     * @param email User's input email
     * @return True if valid. Otherwise false
     */
    public boolean isEmailValid(@Nullable String email) {
        // matches() must fit the whole string, not just part of it. The empty check runs first, so
        // a null email never reaches matches().
        return (!TextUtils.isEmpty(email) && email.matches(Patterns.EMAIL_ADDRESS.pattern()));
    }

    /**
     * Validate if a given mobile number is valid
     *
     * @param mobile User's input mobile
     * @return True if valid. Otherwise false
     */
    public boolean isMobileValid(@Nullable String mobile) {
        // Same whole-string rule, using the platform phone pattern.
        return (!TextUtils.isEmpty(mobile) && mobile.matches(Patterns.PHONE.pattern()));
    }

    /**
     * Validate if a given user name is valid
     *
     * @param userName User's input user name
     * @return True if valid. Otherwise false
     */
    public boolean isUserNameValid(@Nullable String userName) {
        // Only null and "" are rejected. A whitespace-only name passes.
        return (!TextUtils.isEmpty(userName));
    }
}
