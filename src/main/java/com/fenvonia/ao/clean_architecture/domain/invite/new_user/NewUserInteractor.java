package com.fenvonia.ao.clean_architecture.domain.invite.new_user;

import com.fenvonia.ao.io.models.InvitedUserInfo;

/**
 * Holds the default details for a user being invited.
 */
public interface NewUserInteractor {

    /**
     * Injecting invited user default info
     *
     * @param invitedUserInfo Default user information
     */
    void injectInvitedUserInfo(InvitedUserInfo invitedUserInfo);
}
