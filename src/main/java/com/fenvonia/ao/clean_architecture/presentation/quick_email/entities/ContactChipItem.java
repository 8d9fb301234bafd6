package com.fenvonia.ao.clean_architecture.presentation.quick_email.entities;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.presentation.quick_email.view.Chip;

/**
 * A quick e-mail recipient shown as a chip: a relation (relationId), an e-mail address or a phone
 * number, with an optional name. The chip title is the name, or else the e-mail or phone; the
 * subtitle is the e-mail or phone when the title is the name. Equal when all four fields are.
 */
public class ContactChipItem extends Chip {
    @Nullable
    private final String displayName;
    @Nullable
    private final String relationId;
    @Nullable
    private final String email;
    @Nullable
    private String phone;

    public ContactChipItem(@Nullable String displayName, @Nullable String relationId,
                           @Nullable String email, @Nullable String phone) {
        this.displayName = displayName;
        this.relationId = relationId;
        this.email = email;
        this.phone = phone;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getRelationId() {
        return relationId;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getPhone() {
        return phone;
    }

    public void setPhone(@Nullable String phone) {
        this.phone = phone;
    }

    @NonNull
    @Override
    public String getTitle() {
        if (displayName != null) {
            return displayName;
        }
        if (email != null) {
            return email;
        }
        return phone != null ? phone : "";
    }

    @Nullable
    @Override
    public String getSubtitle() {
        if (displayName == null) {
            return null;
        }
        return email != null ? email : phone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactChipItem)) return false;
        ContactChipItem that = (ContactChipItem) o;
        return equal(displayName, that.displayName) && equal(relationId, that.relationId)
                && equal(email, that.email) && equal(phone, that.phone);
    }

    private static boolean equal(@Nullable String a, @Nullable String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        int result = displayName != null ? displayName.hashCode() : 0;
        result = 31 * result + (relationId != null ? relationId.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        return result;
    }
}
