/*
 * Groups the files sent in one message with their send time and ident. messageId is the only field
 * set after construction.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat.entity;

import android.support.annotation.NonNull;

import com.fenvonia.ao.io.models.vault.FileInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Attachment {
    private final long sentTimeMills;
    private final LinkedList<FileInfo> files;
    private final String messageIdent;
    /**
     * Null until setMessageId is called.
     */
    private String messageId;


    public Attachment(long sentTimeMills, @NonNull String messageIdent, @NonNull LinkedList<FileInfo> files) {
        this.sentTimeMills = sentTimeMills;
        this.messageIdent = messageIdent;
        // Keeps the caller's list itself, so changes made through getFiles or by the caller are
        // seen by both.
        this.files = files;
    }

    public long getSentTimeMills() {
        return sentTimeMills;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageIdent() {
        return messageIdent;
    }

    public LinkedList<FileInfo> getFiles() {
        return files;
    }

    /**
     * The name list and the path list are both built from the same files list on each call.
     */
    public List<String> getFileNames() {
        return FileInfo.obtainNames(files);
    }

    public ArrayList<String> getFilePaths() {
        return FileInfo.obtainPaths(files);
    }
}
