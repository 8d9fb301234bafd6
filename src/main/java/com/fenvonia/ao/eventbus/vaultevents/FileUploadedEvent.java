package com.fenvonia.ao.eventbus.vaultevents;

/**
 * Posted once a local voice recording has been uploaded: the message and file the server created
 * for it, and the local path of the recording.
 */
public class FileUploadedEvent {
    private final String mMessageId;
    private final String mFileId;
    private final String mFileName;
    private final String mFilePath;

    public FileUploadedEvent(String messageId, String fileId, String fileName, String filePath) {
        this.mMessageId = messageId;
        this.mFileId = fileId;
        this.mFileName = fileName;
        this.mFilePath = filePath;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getFileId() {
        return mFileId;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getFilePath() {
        return mFilePath;
    }
}
