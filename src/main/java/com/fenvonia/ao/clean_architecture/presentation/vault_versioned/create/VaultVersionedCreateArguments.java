/*
 * An immutable, parcelable set of four strings that tells the versioned upload screen which
 * existing file gets a new version, where the local copy lies, which folder holds it, and its
 * name. writeToParcel and the Parcel constructor must handle the fields in the same order for a
 * round trip to give back equal values. The fragment reads this object from its arguments and
 * passes it to its dependency module.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The parceable arguments for creating {@link VaultVersionedCreateFragment}.
 * Actually the versioned upload is creating a new version on existing {@link FileInfo}
 */

public class VaultVersionedCreateArguments implements Parcelable {

    /**
     * The id of the file whose version we want to create.
     */
    @NonNull
    private final String currentFileId;

    @NonNull
    private final String filePath;

    /**
     * The only field that may be null, and it round-trips as null because writeString accepts null
     * and readString returns it.
     */
    @Nullable
    private final String folderId;

    @NonNull
    private final String fileName;


    public VaultVersionedCreateArguments(@NonNull String currentFileId, @NonNull String filePath, @Nullable String folderId, @NonNull String fileName) {
        this.currentFileId = currentFileId;
        this.filePath = filePath;
        this.folderId = folderId;
        this.fileName = fileName;
    }

    @NonNull
    public String getCurrentFileId() {
        return currentFileId;
    }

    @NonNull
    public String getFilePath() {
        return filePath;
    }

    @Nullable
    public String getFolderId() {
        return folderId;
    }

    @NonNull
    public String getFileName() {
        return fileName;
    }

    //region --------------------------------------------- Parcelable ----------------------------------------------
    @Override
    public int describeContents() {
        // Zero, because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is currentFileId, filePath, folderId, fileName, and it must match the
        // reads in the Parcel constructor, or the values come back swapped between fields.
        dest.writeString(currentFileId);
        dest.writeString(filePath);
        dest.writeString(folderId);
        dest.writeString(fileName);
    }

    protected VaultVersionedCreateArguments(Parcel in) {
        currentFileId = in.readString();
        filePath = in.readString();
        folderId = in.readString();
        fileName = in.readString();
    }

    /**
     * Android's Parcelable machinery needs this public static CREATOR to rebuild instances, for
     * example when the fragment reads its arguments back.
     */
    public static final Creator<VaultVersionedCreateArguments> CREATOR = new Creator<VaultVersionedCreateArguments>() {
        @Override
        public VaultVersionedCreateArguments createFromParcel(Parcel source) {
            return new VaultVersionedCreateArguments(source);
        }

        @Override
        public VaultVersionedCreateArguments[] newArray(int size) {
            return new VaultVersionedCreateArguments[size];
        }
    };
    //endregion
}
