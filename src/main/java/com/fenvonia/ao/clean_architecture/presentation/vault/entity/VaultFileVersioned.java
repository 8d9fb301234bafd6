/*
 * Holds a file's version state: an index code, an optional current file id, a version number and
 * optional notes, all final. The three boolean checks read only the index, equals and hashCode
 * compare all four fields, and the object travels in a Parcel, including nested inside VaultFile's
 * parcel.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class VaultFileVersioned implements Parcelable {
    @NonNull
    private final String index;
    @Nullable
    private final String currentFIleId;
    @Nullable
    private final int number;
    @Nullable
    private final String notes;

    public VaultFileVersioned(@NonNull String index, @Nullable String currentFileId, int number, @Nullable String notes) {
        this.index = index;
        this.currentFIleId = currentFileId;
        this.number = number;
        this.notes = notes;
    }

    /**
     * An exact, case-sensitive comparison, so "c" does not count.
     */
    public boolean isCurrentVersion() {
        return index.equals("C");
    }

    public boolean isPreviousVersion() {
        return index.equals("P");
    }

    /**
     * True for every index except "N", so both "C" and "P" count as versioned, as would any other
     * unexpected code.
     */
    public boolean isVersioned(){
        return !index.equals("N");
    }

    @Nullable
    public String getCurrentFIleId() {
        return currentFIleId;
    }

    public int getNumber() {
        return number;
    }

    @Nullable
    public String getNotes() {
        return notes;
    }


    /**
     * Null-safe for currentFIleId and notes; index is compared directly, so it must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof VaultFileVersioned)) return false;

        VaultFileVersioned that = (VaultFileVersioned) o;

        if (number != that.number) return false;
        if (!index.equals(that.index)) return false;
        if (currentFIleId != null ? !currentFIleId.equals(that.currentFIleId) : that.currentFIleId != null)
            return false;
        return notes != null ? notes.equals(that.notes) : that.notes == null;
    }

    /**
     * Combines the same four fields as equals, starting from index and multiplying by 31 at each
     * step. Null strings contribute 0, so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        int result = index.hashCode();
        result = 31 * result + (currentFIleId != null ? currentFIleId.hashCode() : 0);
        result = 31 * result + number;
        result = 31 * result + (notes != null ? notes.hashCode() : 0);
        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes index, currentFIleId, number and notes in that order, and the Parcel constructor
     * reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.index);
        dest.writeString(this.currentFIleId);
        dest.writeInt(this.number);
        dest.writeString(this.notes);
    }

    protected VaultFileVersioned(Parcel in) {
        this.index = in.readString();
        this.currentFIleId = in.readString();
        this.number = in.readInt();
        this.notes = in.readString();
    }

    public static final Parcelable.Creator<VaultFileVersioned> CREATOR = new Parcelable.Creator<VaultFileVersioned>() {
        @Override
        public VaultFileVersioned createFromParcel(Parcel source) {
            return new VaultFileVersioned(source);
        }

        @Override
        public VaultFileVersioned[] newArray(int size) {
            return new VaultFileVersioned[size];
        }
    };
}
