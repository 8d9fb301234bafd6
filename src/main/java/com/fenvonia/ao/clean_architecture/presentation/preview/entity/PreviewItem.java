/*
 * Describes one file shown in the preview screen and carries it between Android components as a
 * Parcelable. Identity and display fields are final and fixed at construction, while the local
 * path, preview path, stream URL, record status, versioned vault entry and e-sign flag are mutable
 * and filled in later through setters. The mime type is derived from the file name when an item is
 * built directly, but restored as a serialized value when it is read from a Parcel. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order.
 */
package com.fenvonia.ao.clean_architecture.presentation.preview.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.clean_architecture.presentation.vault.entity.VaultFileVersioned;
import com.fenvonia.ao.utils.mimetype.MimeType;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

public class PreviewItem implements Parcelable {
    private final String relId;
    private final String fileId;
    private final String fileName;
    private final String converseType;
    private final String converseId;
    private final String previewThumbnailUrl;
    private final MimeType mimeType;
    private final String itemType;

    /**
     * Nine positional parameters, mostly strings, so swapping two of them still compiles; note
     * that previewThumbnailUrl comes before converseType and converseId. streamUrl,
     * recordFileStatus and vaultFileVersioned start null, and isESignReceiverFile starts false.
     */
    public PreviewItem(@Nullable String relId, @NonNull String fileId, @NonNull String fileName,
                       @NonNull String previewThumbnailUrl, @Nullable String converseType,
                       @Nullable String converseId, @Nullable String localPath, @Nullable String itemType,
                       @Nullable String previewPath) {
        this.relId = relId;
        this.fileId = fileId;
        this.fileName = fileName;
        this.previewThumbnailUrl = previewThumbnailUrl;
        this.converseType = converseType;
        this.converseId = converseId;
        this.itemType = itemType;
        // Resolves the mime type from the file name through the shared resolver instance, passing
        // the fixed second argument "F"; fileName is final, so this value cannot drift from the
        // name afterwards.
        this.mimeType = MimeTypeResolver.getInstance().resolveMimeType(fileName, "F");
        this.localPath = localPath;
        this.previewPath = previewPath;
    }

    public String getRelId() {
        return relId;
    }

    @NonNull
    public String getFileId() {
        return fileId;
    }

    @NonNull
    public String getFileName() {
        return fileName;
    }

    @NonNull
    public String getPreviewThumbnailUrl() {
        return previewThumbnailUrl;
    }

    @Nullable
    public String getConverseType() {
        return converseType;
    }

    @Nullable
    public String getConverseId() {
        return converseId;
    }

    @Nullable
    public String getItemType() {
        return itemType;
    }

    @NonNull
    public MimeType getMimeType() {
        return mimeType;
    }

    @Nullable
    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(@Nullable String localPath) {
        this.localPath = localPath;
    }

    @Nullable
    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(@Nullable String previewPath) {
        this.previewPath = previewPath;
    }

    @Nullable
    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(@Nullable String streamUrl) {
        this.streamUrl = streamUrl;
    }

    @Nullable
    public String getRecordFileStatus() {
        return recordFileStatus;
    }

    public void setRecordFileStatus(@Nullable String recordFileStatus) {
        this.recordFileStatus = recordFileStatus;
    }

    public VaultFileVersioned getVaultFileVersioned() {
        return vaultFileVersioned;
    }

    public void setVaultFileVersioned(VaultFileVersioned vaultFileVersioned) {
        this.vaultFileVersioned = vaultFileVersioned;
    }

    public boolean isESignReceiverFile() {
        return isESignReceiverFile;
    }

    public void setESignReceiverFile(boolean ESignReceiverFile) {
        isESignReceiverFile = ESignReceiverFile;
    }

    /**
     * Mutable state set after construction; these are the only fields with setters, and each is
     * written to the parcel, so later updates survive passing the item to another component.
     */
    private String localPath;
    private String previewPath;
    private String streamUrl;
    private String recordFileStatus;
    private VaultFileVersioned vaultFileVersioned;
    private boolean isESignReceiverFile;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go out in sequence and writeString accepts nulls; the mime type is written as a
        // Serializable, the vault entry through its own Parcelable, and the boolean as a single
        // byte, 1 for true and 0 for false.
        dest.writeString(this.relId);
        dest.writeString(this.fileId);
        dest.writeString(this.fileName);
        dest.writeString(this.previewThumbnailUrl);
        dest.writeString(this.converseType);
        dest.writeString(this.converseId);
        dest.writeString(this.itemType);
        dest.writeSerializable(this.mimeType);
        dest.writeString(this.localPath);
        dest.writeString(this.previewPath);
        dest.writeString(this.streamUrl);
        dest.writeString(this.recordFileStatus);
        dest.writeParcelable(this.vaultFileVersioned, flags);
        dest.writeByte(this.isESignReceiverFile ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; a new field must go at the
     * same position in both methods, or every later field is read as the wrong value.
     */
    protected PreviewItem(Parcel in) {
        this.relId = in.readString();
        this.fileId = in.readString();
        this.fileName = in.readString();
        this.previewThumbnailUrl = in.readString();
        this.converseType = in.readString();
        this.converseId = in.readString();
        this.itemType = in.readString();
        this.mimeType = (MimeType) in.readSerializable();
        this.localPath = in.readString();
        this.previewPath = in.readString();
        this.streamUrl = in.readString();
        this.recordFileStatus = in.readString();
        // Passing VaultFileVersioned's class loader lets the nested Parcelable be instantiated; a
        // null written on the other side comes back as null.
        this.vaultFileVersioned = in.readParcelable(VaultFileVersioned.class.getClassLoader());
        // Any nonzero byte counts as true, matching the 1 or 0 written above.
        this.isESignReceiverFile = in.readByte() != 0;
    }

    /**
     * Android reads this static field by its name to rebuild items from a Parcel and to allocate
     * typed arrays of them.
     */
    public static final Parcelable.Creator<PreviewItem> CREATOR = new Parcelable.Creator<PreviewItem>() {
        @Override
        public PreviewItem createFromParcel(Parcel source) {
            return new PreviewItem(source);
        }

        @Override
        public PreviewItem[] newArray(int size) {
            return new PreviewItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
