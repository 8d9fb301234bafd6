/*
 * Copies the four fields one-for-one between chips and domain ContactItems. Invite contacts and
 * invited user info become chips through addContactChips, which splits one person into an e-mail
 * chip and a phone chip. Empty names become null, so a chip falls back to showing the e-mail or
 * phone as its title.
 */
package com.fenvonia.ao.clean_architecture.presentation.quick_email.entities;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenvonia.ao.clean_architecture.domain.invite.entity.InviteContact;
import com.fenvonia.ao.clean_architecture.domain.quick_email.entities.ContactItem;
import com.fenvonia.ao.io.models.InvitedUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between the quick e-mail screen's chips and the domain contacts.
 */
public class ContactChipsMapper {

    @NonNull
    public List<ContactChipItem> transform(@NonNull List<ContactItem> contacts) {
        List<ContactChipItem> result = new ArrayList<>();
        for (ContactItem contact : contacts) {
            // Fields are passed as they are, without turning empty strings into null.
            result.add(new ContactChipItem(contact.getDisplayName(), contact.getRelationId(),
                    contact.getEmail(), contact.getPhone()));
        }
        return result;
    }

    @NonNull
    public List<ContactItem> transformContactChipItems(@NonNull List<ContactChipItem> chipItems) {
        List<ContactItem> result = new ArrayList<>();
        for (ContactChipItem item : chipItems) {
            result.add(new ContactItem(item.getDisplayName(), item.getRelationId(), item.getEmail(),
                    item.getPhone()));
        }
        return result;
    }

    /**
     * A contact from a relation gives a relation chip. Any other gives a chip for the e-mail and
     * one for the number the user chose, or a name-only chip when it has neither.
     */
    @NonNull
    public List<ContactChipItem> transformInviteContact(@NonNull List<InviteContact> contacts) {
        List<ContactChipItem> result = new ArrayList<>();
        for (InviteContact contact : contacts) {
            String name = emptyToNull(contact.getName());
            // A relation id takes priority: its chip has no e-mail or phone, even if the contact
            // has them.
            if (!TextUtils.isEmpty(contact.getRelId())) {
                result.add(new ContactChipItem(name, contact.getRelId(), null, null));
                continue;
            }
            addContactChips(result, name, contact.getSelectedEmail(), contact.getSelectedMobileNumber());
        }
        return result;
    }

    @NonNull
    public List<ContactChipItem> transformInvitedUserInfo(@NonNull InvitedUserInfo userInfo) {
        List<ContactChipItem> result = new ArrayList<>();
        // The personal name is used first, then the user name; if both are empty the name is null.
        String name = emptyToNull(userInfo.getPersonalName());
        if (name == null) {
            name = emptyToNull(userInfo.getUserName());
        }
        addContactChips(result, name, userInfo.getEmail(), userInfo.getMobileNumber());
        return result;
    }

    /**
     * A contact with both an e-mail and a phone gives two chips that share the name.
     */
    private static void addContactChips(@NonNull List<ContactChipItem> result, String name,
                                        String email, String phone) {
        boolean added = false;
        if (!TextUtils.isEmpty(email)) {
            result.add(new ContactChipItem(name, null, email, null));
            added = true;
        }
        if (!TextUtils.isEmpty(phone)) {
            result.add(new ContactChipItem(name, null, null, phone));
            added = true;
        }
        // With neither an e-mail nor a phone, one chip with only the name is still added, and the
        // contact is not dropped. With no name either, its title is "".
        if (!added) {
            result.add(new ContactChipItem(name, null, null, null));
        }
    }

    /**
     * Both null and "" become null.
     */
    private static String emptyToNull(String value) {
        return TextUtils.isEmpty(value) ? null : value;
    }
}
