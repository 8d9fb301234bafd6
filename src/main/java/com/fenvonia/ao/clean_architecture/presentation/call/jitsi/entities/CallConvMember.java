/*
 * Holds an immutable pair of user name and display name that can be passed between components as a
 * Parcel; CallItemResponse uses it for the initiator and for each receiver.
 */
package com.fenvonia.ao.clean_architecture.presentation.call.jitsi.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class CallConvMember implements Parcelable {

    @NonNull
    private final String           userName;

    @NonNull
    private final String           displayName;

    public CallConvMember(@NonNull String userName, @NonNull String displayName) {
        this.userName = userName;
        this.displayName = displayName;
    }

    @NonNull
    public String getUserName() {
        return userName;
    }

    @NonNull
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.displayName);
    }

    /**
     * Reads the two strings in the order writeToParcel wrote them; reordering either method on its
     * own swaps the two names.
     */
    protected CallConvMember(Parcel in) {
        this.userName = in.readString();
        this.displayName = in.readString();
    }

    /**
     * Required by Parcelable; Parcel uses it to rebuild instances inside readParcelable and
     * readList.
     */
    public static final Parcelable.Creator<CallConvMember> CREATOR = new Parcelable.Creator<CallConvMember>() {
        @Override
        public CallConvMember createFromParcel(Parcel source) {
            return new CallConvMember(source);
        }

        @Override
        public CallConvMember[] newArray(int size) {
            return new CallConvMember[size];
        }
    };
}
