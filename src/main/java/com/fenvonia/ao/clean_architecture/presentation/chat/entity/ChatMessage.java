/*
 * Holds one chat message for display: its text or attached file, sender, times, read and loading
 * state, and two layout marks that ChatMessageDivider sets. A non-null newDayDate makes the
 * message the first of its day, and isFirstUserMessage marks the start of a sender's run. Fields
 * are plain mutable values with getters and setters.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.io.models.vault.FileInfo;

import java.io.Serializable;

/**
 * Chat Message presentation entity.
 */
public class ChatMessage implements Serializable {
    /**
     * Changed only through setFirstUserMessage.
     */
    private boolean isFirstUserMessage;
    private String id;
    private String ident;
    private String body;
    private String senderName;
    /**
     * A string kept apart from the numeric timestamp, which is what day grouping reads.
     */
    private String sentTime;
    private boolean isMine;
    private long timestamp;
    private FileInfo file;
    private boolean isRead;
    private boolean isLoading;
    /**
     * Null means there is no day label, and isFirstMessageOfDay tests exactly that.
     */
    private String newDayDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdent() {
        return ident;
    }

    public void setIdent(String ident) {
        this.ident = ident;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSentTime() {
        return sentTime;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setMine(boolean mine) {
        isMine = mine;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    public FileInfo getFile() {
        return file;
    }

    public void setFile(FileInfo file) {
        this.file = file;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        this.isRead = read;
    }

    /**
     * A message counts as an attachment whenever a file is present, whatever its body holds.
     */
    public boolean isAttachment() {
        return this.file != null;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        this.isLoading = loading;
    }

    public boolean isFirstMessageOfDay() {
        return this.newDayDate != null;
    }

    public boolean isFirstUserMessage() {
        return isFirstUserMessage;
    }

    public void setFirstUserMessage(boolean isFirstUserMessage) {
        this.isFirstUserMessage = isFirstUserMessage;
    }

    public void setNewDayDate(@NonNull String newDayDate) {
        this.newDayDate = newDayDate;
    }

    @Nullable
    public String getNewDayDate() {
        return newDayDate;
    }

    /**
     * Compares only ident, body and the file's id: the row shown while sending and the PubNub
     * echo of it hold the same file with other names and paths. id, timestamp and the flags are
     * ignored, so a copy that differs only in those still counts as equal. ident must not be null,
     * or this throws.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChatMessage that = (ChatMessage) o;

        if (!ident.equals(that.ident)) return false;
        if (body != null ? !body.equals(that.body) : that.body != null) return false;
        // When both messages have files, they match only if this side's file id is non-null and
        // equal. Otherwise both files must be null.
        return file != null ? that.file != null && file.id != null && file.id.equals(that.file.id) : that.file == null;
    }

    @Override
    public int hashCode() {
        // Built from the same three values that equals compares, so equal messages get equal
        // hashes.
        int result = ident.hashCode();
        result = 31 * result + (body != null ? body.hashCode() : 0);
        result = 31 * result + (file != null && file.id != null ? file.id.hashCode() : 0);
        return result;
    }
}
