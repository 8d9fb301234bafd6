/*
 * Holds a saved draft made of a type, subject, body, timestamp, optional prepared message id and
 * attachments, with the attachments kept as a JSON string. The list constructor and setAttachments
 * turn a FileInfo list into that string. getParsedAttachments reads the string back and drops
 * entries whose local file no longer exists, and it records that drop in hasRemovedAttachments.
 * hasAttachments only checks that the string is non-empty, so it can be true even when pruning
 * leaves an empty list.
 */
package com.fenvonia.ao.io.models;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.utils.IOUtils;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DraftMessage {
    /**
     * Only deleteRemovedAttachments sets this, and nothing resets it. It is false until
     * getParsedAttachments prunes an entry and stays true after that.
     */
    private boolean hasRemovedAttachments;
    private String type;
    private String subject;
    /**
     * JSON array of FileInfo, or null when there are none or when serialization failed.
     */
    private String attachments;
    private String body;
    private long date;
    private String preparedMessageId;

    /**
     * Leaves subject, attachments and preparedMessageId null.
     */
    public DraftMessage(String type, String body, long date) {
        this.type = type;
        this.body = body;
        this.date = date;
    }

    /**
     * Takes attachments that are already JSON and stores them as given, without checking them.
     */
    public DraftMessage(String type, String subject, String body, long date, String attachments, @Nullable String preparedMessageId) {
        this.date = date;
        this.subject = subject;
        this.body = body;
        this.type = type;
        this.attachments = attachments;
        this.preparedMessageId = preparedMessageId;
    }

    public DraftMessage(String type, String subject, String body, long date, List<FileInfo> attachments, @Nullable String preparedMessageId) {
        this.date = date;
        this.subject = subject;
        this.body = body;
        this.type = type;
        this.preparedMessageId = preparedMessageId;
        setAttachments(attachments);
    }

    public String getType() {
        return type;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public long getDate() {
        return date;
    }

    public String getAttachments() {
        return attachments;
    }

    public String getPreparedMessageId() {
        return preparedMessageId;
    }

    /**
     * A null or empty list stores null rather than "[]", so hasAttachments then returns false. On
     * a serialization error the message is logged and null is stored, which drops the attachments.
     */
    public void setAttachments(List<FileInfo> attachments) {
        if (attachments != null && attachments.size() > 0) {
            ObjectMapper parser = AOApplication.getJsonParser();
            try {
                this.attachments = parser.writeValueAsString(attachments);
            } catch (JsonProcessingException e) {
                Log.e(DraftMessage.class.getSimpleName(), e.getMessage());
                this.attachments = null;
            }
        } else {
            this.attachments = null;
        }
    }

    /**
     * Returns null when there are no attachments or when parsing throws. Otherwise each call
     * parses a new list and removes missing files from it. The stored JSON is not rewritten, so
     * pruned entries come back on the next call.
     */
    public List<FileInfo> getParsedAttachments() {
        List<FileInfo> attachs = null;
        if (hasAttachments()) {
            try {
                TypeReference<ArrayList<FileInfo>> typeRef = new TypeReference<ArrayList<FileInfo>>() {
                };
                ObjectMapper parser = AOApplication.getJsonParser();
                attachs = parser.readValue(attachments, typeRef);
                // Pruning here is what sets hasRemovedAttachments, so call this method before
                // reading that flag.
                deleteRemovedAttachments(attachs);
            } catch (IOException e) {
                Log.e(DraftMessage.class.getSimpleName(), e.getMessage());
            }
        }

        return attachs;
    }

    /**
     * Removes through the iterator while walking the list, because removing through the list
     * itself would throw ConcurrentModificationException.
     */
    private void deleteRemovedAttachments(List<FileInfo> attachs) {
        Iterator<FileInfo> iterator = attachs.iterator();

        while (iterator.hasNext()) {
            FileInfo info = iterator.next();
            if (!IOUtils.isFileExists(info.localPath)) {
                hasRemovedAttachments = true;
                iterator.remove();
            }
        }
    }

    public boolean hasAttachments() {
        return !TextUtils.isEmpty(attachments);
    }

    public boolean hasRemovedAttachments() {
        return hasRemovedAttachments;
    }
}
