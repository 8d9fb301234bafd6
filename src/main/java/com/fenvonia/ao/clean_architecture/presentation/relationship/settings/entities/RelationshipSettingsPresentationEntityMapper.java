/*
 * Converts between invite-side and relationship-side user models. Picked contacts become
 * RelationshipUser objects, and relationship users are reduced to their user names for an
 * exclusion list. Both methods build new lists in input order.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;
import com.fenvonia.ao.clean_architecture.domain.relationship.entities.RelationshipUser;

import java.util.ArrayList;
import java.util.List;

public class RelationshipSettingsPresentationEntityMapper {

    @NonNull
    public List<RelationshipUser> transformUsers(@NonNull List<InviteContact> users) {
        List<RelationshipUser> finalUsers = new ArrayList<>();
        for (InviteContact user : users) {
            // A missing selected email or mobile number becomes an empty string, so the built user
            // never carries null for these two fields.
            String email = "";
            String mobileNumber = "";

            if (user.getSelectedEmail() != null) {
                email = user.getSelectedEmail();
            }

            if (user.getSelectedMobileNumber() != null) {
                mobileNumber = user.getSelectedMobileNumber();
            }

            finalUsers.add(new RelationshipUser(
                    false,
                    false,
                    user.getName(),
                    user.getShortName(),
                    user.getUsername(),
                    email,
                    mobileNumber));
        }

        return finalUsers;
    }

    @NonNull
    public ArrayList<String> transformExcludeUserNames(@NonNull List<RelationshipUser> users) {
        // Duplicates are kept, and an empty input yields an empty list.
        ArrayList<String> userNames = new ArrayList<>();
        for (RelationshipUser user : users) {
            userNames.add(user.getUsername());
        }
        return userNames;
    }
}
