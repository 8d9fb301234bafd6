/*
 * Serializable holder for an optional text message and an optional list of FileInfo attachments,
 * both stored exactly as passed in. Java serialization of a non-empty list also needs FileInfo to
 * be Serializable.
 */
package com.fenvonia.ao.io.models;

import android.support.annotation.Nullable;

import com.fenvonia.ao.io.models.vault.FileInfo;

import java.io.Serializable;
import java.util.List;

public class ShareContent implements Serializable {
    private List<FileInfo> attachments;
    private String message;

    public ShareContent(@Nullable String message, @Nullable List<FileInfo> attachments) {
        this.attachments = attachments;
        this.message = message;
    }

    @Nullable
    public List<FileInfo> getFiles() {
        return attachments;
    }

    @Nullable
    public String getMessage() {
        return message;
    }
}
