/*
 * Carries the picked contacts and whether they count as new users from the picker back to its
 * caller as a Serializable Intent extra. newUser is false only when the source was EXISTING or
 * RELATIONS. The list is stored as passed, so it is the presenter's own list of picks.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;

import java.io.Serializable;
import java.util.ArrayList;

public class InviteContactsResult implements Serializable {

    @NonNull
    private final ArrayList<InviteContact> contacts;
    private final boolean newUser;

    public InviteContactsResult(@NonNull final ArrayList<InviteContact> contacts,
                                final boolean newUser) {
        this.contacts = contacts;
        this.newUser = newUser;
    }

    @NonNull
    public ArrayList<InviteContact> getContacts() {
        return contacts;
    }

    public boolean isNewUser() {
        return newUser;
    }
}
