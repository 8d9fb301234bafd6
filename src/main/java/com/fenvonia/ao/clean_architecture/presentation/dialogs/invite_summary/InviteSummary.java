/*
 * Carries an invitation's result between screens as a Parcelable. The constructor fills five final
 * fields, and writeToParcel writes them in a fixed order. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Booleans travel as ints, and the two company flags
 * have no getters.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.invite_summary;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.io.models.InvitedUserInfo;

import java.util.ArrayList;

/**
 * What an invitation just sent: the users invited and, for a group invitation, the group's name,
 * with the kind of company that sent it.
 */
public class InviteSummary implements Parcelable {
    /**
     * Null when there is no group; InviteSummaryPresenter also skips it when empty.
     */
    @Nullable
    private final String groupName;
    /**
     * Stored as given, not copied, so later changes to the caller's list show through
     * getInvitedUsers.
     */
    @NonNull
    private final ArrayList<InvitedUserInfo> invitedUsers;
    private final boolean isGroupInvitation;
    private final boolean isStandardCompany;
    private final boolean isPersonalCompany;

    public InviteSummary(@Nullable String groupName, @NonNull ArrayList<InvitedUserInfo> invitedUsers,
                         boolean isGroupInvitation, boolean isStandardCompany, boolean isPersonalCompany) {
        this.groupName = groupName;
        this.invitedUsers = invitedUsers;
        this.isGroupInvitation = isGroupInvitation;
        this.isStandardCompany = isStandardCompany;
        this.isPersonalCompany = isPersonalCompany;
    }

    @Nullable
    public String getGroupName() {
        return groupName;
    }

    @NonNull
    public ArrayList<InvitedUserInfo> getInvitedUsers() {
        return invitedUsers;
    }

    public boolean isGroupInvitation() {
        return isGroupInvitation;
    }

    @Override
    public int describeContents() {
        // Zero, as no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must match.
        dest.writeString(groupName);
        // Each element goes through Parcel's generic value writing, so InvitedUserInfo must be a
        // type that Parcel accepts.
        dest.writeList(invitedUsers);
        // Written as 1 for true and 0 for false; the reader treats only 1 as true.
        dest.writeInt(isGroupInvitation ? 1 : 0);
        dest.writeInt(isStandardCompany ? 1 : 0);
        dest.writeInt(isPersonalCompany ? 1 : 0);
    }

    protected InviteSummary(Parcel in) {
        groupName = in.readString();
        invitedUsers = new ArrayList<>();
        // A new empty list is made first because readList adds into an existing list. The
        // InvitedUserInfo class loader lets it rebuild the elements.
        in.readList(invitedUsers, InvitedUserInfo.class.getClassLoader());
        isGroupInvitation = in.readInt() == 1;
        isStandardCompany = in.readInt() == 1;
        isPersonalCompany = in.readInt() == 1;
    }

    /**
     * Android uses CREATOR to rebuild instances, for example for a Bundle's getParcelable, and to
     * size arrays of them.
     */
    public static final Creator<InviteSummary> CREATOR = new Creator<InviteSummary>() {
        @Override
        public InviteSummary createFromParcel(Parcel in) {
            return new InviteSummary(in);
        }

        @Override
        public InviteSummary[] newArray(int size) {
            return new InviteSummary[size];
        }
    };
}
