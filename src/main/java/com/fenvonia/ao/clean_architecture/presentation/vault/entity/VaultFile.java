/*
 * Models one stored file for the presentation layer. Base identity (id, name, type, preview path
 * and MIME type) comes from BaseFileItem, and this class adds size, folder, preview and date
 * strings, a local path and version info. sizeMB and versioned are fixed at construction, and the
 * rest are filled in afterwards through setters. The whole object, including the nested
 * VaultFileVersioned, travels as a Parcelable, with writeToParcel and the Parcel constructor
 * mirroring each other field by field.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.utils.mimetype.MimeType;

public class VaultFile extends BaseFileItem implements Parcelable {
    private final String sizeMB;
    private String folderId;
    private String previewUrl;
    private String previewLargePath;
    private String uploadedDate;
    /**
     * Kept as a string and only parsed when getUploadedDateInMillis is called.
     */
    private String uploadedDateInMillis;
    private String localPath;
    private final VaultFileVersioned versioned;

    public VaultFile(@NonNull String id, @NonNull String name, @NonNull MimeType type, @Nullable String sizeMB, @NonNull VaultFileVersioned versioned) {
        super(id, name, type);
        this.sizeMB = sizeMB;
        this.versioned = versioned;
    }


    @Nullable
    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(@Nullable String folderId) {
        this.folderId = folderId;
    }

    @Nullable
    public String getPreviewUrl() {
        return previewUrl;
    }

    /**
     * Stores the URL and passes the same value to the inherited setPreviewPath, because the
     * assignment expression evaluates to the new value, so the two stay in step.
     */
    public void setPreviewUrl(@NonNull String previewUrl) {
        setPreviewPath(this.previewUrl = previewUrl);
    }

    @Nullable
    public String getPreviewLargePath() {
        return previewLargePath;
    }

    public void setPreviewLargePath(@NonNull String previewLargePath) {
        this.previewLargePath = previewLargePath;
    }

    @Nullable
    public String getUploadedDate() {
        return uploadedDate;
    }

    public void setUploadedDate(@NonNull String uploadedDate) {
        this.uploadedDate = uploadedDate;
    }

    /**
     * Parses the stored string on every call. If it was never set or is not a plain decimal
     * number, Long.parseLong throws NumberFormatException; for example "1500000000000" returns
     * 1500000000000L.
     */
    public long getUploadedDateInMillis() {
        return Long.parseLong(uploadedDateInMillis);
    }

    public void setUploadedDateInMillis(String uploadedDateInMillis) {
        this.uploadedDateInMillis = uploadedDateInMillis;
    }

    public String getSizeMB() {
        return sizeMB;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public VaultFileVersioned getVersioned() {
        return versioned;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields come first, in the order of BaseFileItem's full constructor.
        dest.writeString(getId());
        dest.writeString(getName());
        dest.writeString(getType());
        dest.writeString(getPreviewPath());
        dest.writeSerializable(getMimeType());
        // This class's own strings follow the base fields, then the nested versioned object; the
        // Parcel constructor must read localPath before uploadedDate exactly as they are written
        // here.
        dest.writeString(this.sizeMB);
        dest.writeString(this.folderId);
        dest.writeString(this.previewUrl);
        dest.writeString(this.previewLargePath);
        dest.writeString(this.localPath);
        dest.writeString(this.uploadedDate);
        dest.writeString(this.uploadedDateInMillis);
        dest.writeParcelable(this.versioned, flags);
    }

    /**
     * The five super arguments are evaluated left to right, which matches the first five writes.
     * versioned is read with VaultFileVersioned's class loader so that its CREATOR can be found.
     */
    protected VaultFile(Parcel in) {
        super(in.readString(), in.readString(), in.readString(), in.readString(),
                (MimeType) in.readSerializable());
        this.sizeMB = in.readString();
        this.folderId = in.readString();
        this.previewUrl = in.readString();
        this.previewLargePath = in.readString();
        this.localPath = in.readString();
        this.uploadedDate = in.readString();
        this.uploadedDateInMillis = in.readString();
        this.versioned = in.readParcelable(VaultFileVersioned.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VaultFile> CREATOR = new Parcelable.Creator<VaultFile>() {
        @Override
        public VaultFile createFromParcel(Parcel source) {
            return new VaultFile(source);
        }

        @Override
        public VaultFile[] newArray(int size) {
            return new VaultFile[size];
        }
    };
}
