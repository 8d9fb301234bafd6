/*
 * Describes an action on one file of a message, with a flag for opening the file once it is
 * downloaded and an optional MIME type for loading its media URL. It can travel through a Parcel,
 * where writeToParcel and the Parcel constructor write and read the four fields in the same order.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.utils.MimeTypes;

public class AttachmentAction implements Parcelable {
    private final String messageId;
    private final FileInfo file;
    private boolean shouldOpenFile;
    private MimeTypes loadMediaUrlMimeType;

    public AttachmentAction(@NonNull String messageId, @NonNull FileInfo file) {
        this.messageId = messageId;
        this.file = file;
    }

    @NonNull
    public String getMessageId() {
        return messageId;
    }

    @NonNull
    public FileInfo getFile() {
        return file;
    }

    @NonNull
    public String getFileId() {
        return file.id;
    }

    @NonNull
    public String getFileName() {
        return file.name;
    }

    public boolean shouldOpenDownloadFile() {
        return shouldOpenFile;
    }

    public void setShouldOpenFile(boolean open) {
        shouldOpenFile = open;
    }

    public MimeTypes getLoadMediaUrlMimeType() {
        return loadMediaUrlMimeType;
    }

    public void setLoadMediaUrlMimeType(MimeTypes loadMediaUrlMimeType) {
        this.loadMediaUrlMimeType = loadMediaUrlMimeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.messageId);
        dest.writeSerializable(this.file);
        // The boolean travels as one byte, 1 or 0.
        dest.writeByte(this.shouldOpenFile ? (byte) 1 : (byte) 0);
        // The enum travels as its ordinal, with -1 standing for null. Reading maps it back through
        // MimeTypes.values(), so the writer and reader must share the same constant order.
        dest.writeInt(this.loadMediaUrlMimeType == null ? -1 : this.loadMediaUrlMimeType.ordinal());
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; changing only one side
     * misreads every later field.
     */
    protected AttachmentAction(Parcel in) {
        this.messageId = in.readString();
        // Read back as a Serializable and cast to the stored type.
        this.file = (FileInfo) in.readSerializable();
        this.shouldOpenFile = in.readByte() != 0;
        int tmpLoadMediaUrlMimeType = in.readInt();
        this.loadMediaUrlMimeType = tmpLoadMediaUrlMimeType == -1 ? null : MimeTypes.values()[tmpLoadMediaUrlMimeType];
    }

    /**
     * Android uses this creator to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<AttachmentAction> CREATOR = new Parcelable.Creator<AttachmentAction>() {
        @Override
        public AttachmentAction createFromParcel(Parcel source) {
            return new AttachmentAction(source);
        }

        @Override
        public AttachmentAction[] newArray(int size) {
            return new AttachmentAction[size];
        }
    };
}
