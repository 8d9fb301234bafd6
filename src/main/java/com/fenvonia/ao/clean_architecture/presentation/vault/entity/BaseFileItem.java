package com.fenvonia.ao.clean_architecture.presentation.vault.entity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.utils.mimetype.MimeType;

/**
 * A file or folder shown in a file list. The type is "F" for a file and "D" for a folder. Two
 * items are equal when they are of the same class and have the same id; the selection flag is
 * only the list's state.
 */
public abstract class BaseFileItem extends BaseListItem {
    private static final String TYPE_FILE = "F";
    private static final String TYPE_FOLDER = "D";

    private String id;
    private String name;
    private String type;
    private String previewPath;
    private MimeType mimeType;
    private boolean selected;

    protected BaseFileItem() {
    }

    /**
     * The name is set afterwards with setName.
     */
    protected BaseFileItem(@NonNull String id, @NonNull String type, @NonNull MimeType mimeType) {
        this.id = id;
        this.type = type;
        this.mimeType = mimeType;
    }

    protected BaseFileItem(@NonNull String id, @NonNull String name, @NonNull String type,
                           @Nullable String previewPath, @NonNull MimeType mimeType) {
        this(id, type, mimeType);
        this.name = name;
        this.previewPath = previewPath;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public boolean isFile() {
        return TYPE_FILE.equals(type);
    }

    public boolean isFolder() {
        return TYPE_FOLDER.equals(type);
    }

    public MimeType getMimeType() {
        return mimeType;
    }

    public void setMimeType(@NonNull MimeType mimeType) {
        this.mimeType = mimeType;
    }

    @Nullable
    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(@Nullable String previewPath) {
        this.previewPath = previewPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseFileItem that = (BaseFileItem) o;
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
