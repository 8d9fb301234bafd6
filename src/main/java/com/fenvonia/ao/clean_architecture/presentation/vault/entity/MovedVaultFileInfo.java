/*
 * Records which file moved and the folder it now belongs to, and lets that pair pass between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * field order, and CREATOR is what Android calls to rebuild instances.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class MovedVaultFileInfo implements Parcelable {
    @NonNull
    private final String fileId;
    @Nullable
    private final String folderId;

    public MovedVaultFileInfo(@NonNull String fileId, @Nullable String folderId) {
        this.fileId = fileId;
        this.folderId = folderId;
    }

    @NonNull
    public String getFileId() {
        return fileId;
    }

    @Nullable
    public String getFolderId() {
        return folderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fileId then folderId; a null folderId is written as a null string and comes back as
     * null from readString, so a file with no folder survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileId);
        dest.writeString(this.folderId);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; swapping the two reads would
     * silently exchange the file and folder ids.
     */
    protected MovedVaultFileInfo(Parcel in) {
        this.fileId = in.readString();
        this.folderId = in.readString();
    }

    public static final Parcelable.Creator<MovedVaultFileInfo> CREATOR = new Parcelable.Creator<MovedVaultFileInfo>() {
        @Override
        public MovedVaultFileInfo createFromParcel(Parcel source) {
            return new MovedVaultFileInfo(source);
        }

        @Override
        public MovedVaultFileInfo[] newArray(int size) {
            return new MovedVaultFileInfo[size];
        }
    };
}
