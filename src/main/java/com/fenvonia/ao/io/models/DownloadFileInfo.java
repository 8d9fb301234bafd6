package com.fenvonia.ao.io.models;

/**
 * A file stored on the device: its server id and name, the history item it belongs to, and its
 * local path.
 */
public class DownloadFileInfo {
    private final String fileId;
    private final String fileName;
    private final String eventId;
    private final String localPath;

    public DownloadFileInfo(String fileId, String fileName, String eventId, String localPath) {
        this.fileId = fileId;
        this.fileName = fileName;
        this.eventId = eventId;
        this.localPath = localPath;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getEventId() {
        return eventId;
    }

    public String getLocalPath() {
        return localPath;
    }
}
