/*
 * Holds one invite contact as a serializable bean: source type, role, identity and name fields,
 * lists of mobile numbers and emails, and UI selection state. The selection state is a selected
 * flag plus an index into each list, and getSelectedMobileNumber and getSelectedEmail read through
 * those indexes. equals and hashCode compare the data fields but leave out the selection state, so
 * selecting a contact or moving its selected number does not change its equality. NAME_COMPARATOR
 * orders contacts by name without regard to case and puts nameless contacts last.
 */
package com.fenvonia.ao.clean_architecture.domain.invite.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class InviteContact implements Serializable {

    @NonNull
    private InviteContactSourceType type;

    @NonNull
    private String role;

    @Nullable
    private String username;

    @Nullable
    private String name;

    @Nullable
    private String shortName;

    /**
     * Has no initializer, so a newly constructed contact holds null here until setMobileNumbers is
     * called, even though getSelectedMobileNumber, equals and hashCode all read it.
     */
    @NonNull
    private ArrayList<String> mobileNumbers;

    @NonNull
    private ArrayList<String> emails;

    @Nullable
    private String avatarUrl;

    @Nullable
    private String relId;

    private boolean selected;

    /**
     * Index into mobileNumbers used by getSelectedMobileNumber; it starts at 0 and must stay below
     * the list size whenever the list is not empty.
     */
    private int selectedNumberPosition;

    /**
     * Index into emails used by getSelectedEmail, with the same range rule as the number position.
     */
    private int selectedEmailPosition;

    /**
     * Single shared instance; the comparator keeps no state, so it can be reused for any sort.
     */
    public static final Comparator<InviteContact> NAME_COMPARATOR = new NameComparatorDesc();

    @NonNull
    public InviteContactSourceType getType() {
        return type;
    }

    public void setType(@NonNull InviteContactSourceType type) {
        this.type = type;
    }

    @NonNull
    public String getRole() {
        return role;
    }

    public void setRole(@NonNull String role) {
        this.role = role;
    }

    @Nullable
    public String getUsername() {
        return username;
    }

    public void setUsername(@Nullable String username) {
        this.username = username;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public String getShortName() {
        return shortName;
    }

    public void setShortName(@Nullable String shortName) {
        this.shortName = shortName;
    }

    @NonNull
    public ArrayList<String> getMobileNumbers() {
        // Returns the field itself rather than a copy, so changes made by the caller change this
        // contact and its hash code.
        return mobileNumbers;
    }

    public void setMobileNumbers(@NonNull ArrayList<String> mobileNumbers) {
        this.mobileNumbers = mobileNumbers;
    }

    @NonNull
    public ArrayList<String> getEmails() {
        return emails;
    }

    public void setEmails(@NonNull ArrayList<String> emails) {
        this.emails = emails;
    }

    @Nullable
    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(@Nullable String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelectedNumberPosition() {
        return selectedNumberPosition;
    }

    public void setSelectedNumberPosition(int selectedNumberPosition) {
        this.selectedNumberPosition = selectedNumberPosition;
    }

    public int getSelectedEmailPosition() {
        return selectedEmailPosition;
    }

    public void setSelectedEmailPosition(int selectedEmailPosition) {
        this.selectedEmailPosition = selectedEmailPosition;
    }

    @Nullable
    public String getSelectedEmail() {
        // Returns null for an empty list, otherwise the entry at selectedEmailPosition; for
        // example emails [a, b] with position 1 give b.
        return emails.size() > 0 ? emails.get(selectedEmailPosition) : null;
    }

    @Nullable
    public String getSelectedMobileNumber() {
        // Same rule as getSelectedEmail, applied to mobileNumbers and selectedNumberPosition.
        return mobileNumbers.size() > 0 ? mobileNumbers.get(selectedNumberPosition) : null;
    }

    @Nullable
    public String getRelId() {
        return relId;
    }

    public void setRelId(@Nullable String relId) {
        this.relId = relId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof InviteContact)) return false;

        InviteContact that = (InviteContact) o;

        // Types are compared by reference with !=.
        if (type != that.type) return false;
        if (role != null && !role.equals(that.role)) return false;

        if (username != null ? !username.equals(that.username) : that.username != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (shortName != null ? !shortName.equals(that.shortName) : that.shortName != null)
            return false;
        // The lists are compared element by element in order, so the same numbers in a different
        // order make two contacts unequal.
        if (!mobileNumbers.equals(that.mobileNumbers)) return false;
        if (!emails.equals(that.emails)) return false;
        if (relId != null ? !relId.equals(that.relId) : that.relId != null) return false;
        return avatarUrl != null ? avatarUrl.equals(that.avatarUrl) : that.avatarUrl == null;
    }

    @Override
    public int hashCode() {
        // Combines the same data fields as equals, multiplying by 31 before adding each one; the
        // first step requires a non-null type.
        int result = type.hashCode();
        result = 31 * result + (role != null ? role.hashCode() : 0);
        result = 31 * result + (username != null ? username.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (shortName != null ? shortName.hashCode() : 0);
        result = 31 * result + mobileNumbers.hashCode();
        result = 31 * result + emails.hashCode();
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        result = 31 * result + (relId != null ? relId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Unlike equals, the text also includes the selection flag and both positions.
        return "InviteContact{" +
                "type=" + type +
                ", role='" + role + '\'' +
                ", username='" + username + '\'' +
                ", name='" + name + '\'' +
                ", shortName='" + shortName + '\'' +
                ", mobileNumbers=" + mobileNumbers +
                ", emails=" + emails +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", relId='" + relId + '\'' +
                ", selected=" + selected +
                ", selectedNumberPosition=" + selectedNumberPosition +
                ", selectedEmailPosition=" + selectedEmailPosition +
                '}';
    }

    /**
     * Sorts in ascending order by lowercased name; for example "bob" comes before "Carl" because
     * "bob" is compared with "carl".
     */
    private static class NameComparatorDesc implements Comparator<InviteContact> {
        @Override
        public int compare(InviteContact left, InviteContact right) {
            String lName = left.getName();
            String rName = right.getName();

            if (lName == null && rName == null) {
                return 0;
            } else if (lName != null && rName != null) {
                // toLowerCase uses the default locale, so the order of some letters can depend on
                // the device locale.
                return lName.toLowerCase().compareTo(rName.toLowerCase());
            } else if (lName == null) {
                // A null name on the left sorts after any named contact, and the mirror case
                // returns -1; two null names count as equal.
                return 1;
            } else {
                return -1;
            }
        }
    }
}
