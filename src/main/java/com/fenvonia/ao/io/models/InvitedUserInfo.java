/*
 * Moves one invitee between Android components as a Parcelable. writeToParcel writes the six
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. The public constructor leaves the chat id null until setChatFossId is called,
 * and newUser has no setter.
 */
package com.fenvonia.ao.io.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user to invite: either an existing user, known by user name, or a new one with name, e-mail,
 * mobile number and an optional chat id.
 */
public class InvitedUserInfo implements Parcelable {

    private String userName;
    private String personalName;
    private String email;
    private String mobileNumber;
    private boolean newUser;
    private String chatFossId;

    public InvitedUserInfo(String userName, String personalName, String email, String mobileNumber,
                           boolean newUser) {
        this.userName = userName;
        this.personalName = personalName;
        this.email = email;
        this.mobileNumber = mobileNumber;
        this.newUser = newUser;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering one side without
     * the other shifts every value into the wrong field.
     */
    protected InvitedUserInfo(Parcel in) {
        userName = in.readString();
        personalName = in.readString();
        email = in.readString();
        mobileNumber = in.readString();
        // The boolean travels as a single byte, and any non-zero byte reads back as true.
        newUser = in.readByte() != 0;
        // writeString and readString both carry null, so an unset chat id comes back as null.
        chatFossId = in.readString();
    }

    /**
     * Android finds this field by name to rebuild instances, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<InvitedUserInfo> CREATOR = new Creator<InvitedUserInfo>() {
        @Override
        public InvitedUserInfo createFromParcel(Parcel in) {
            return new InvitedUserInfo(in);
        }

        @Override
        public InvitedUserInfo[] newArray(int size) {
            // Returns an array of nulls that the framework fills.
            return new InvitedUserInfo[size];
        }
    };

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPersonalName() {
        return personalName;
    }

    public void setPersonalName(String personalName) {
        this.personalName = personalName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public String getChatFossId() {
        return chatFossId;
    }

    public void setChatFossId(String chatFossId) {
        this.chatFossId = chatFossId;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(personalName);
        dest.writeString(email);
        dest.writeString(mobileNumber);
        // Written as 1 or 0 to match the non-zero test in the Parcel constructor.
        dest.writeByte((byte) (newUser ? 1 : 0));
        dest.writeString(chatFossId);
    }
}
