/*
 * Presentation model of a file stored on the device: it always uses file type "F", takes its MIME
 * type from the name through MimeTypeResolver, and passes localPath to BaseFileItem while also
 * keeping it in its own field for getLocalPath.
 */
package com.fenvonia.ao.clean_architecture.presentation.offline_files.entity;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.vault.entity.BaseFileItem;
import com.fenvonia.ao.utils.mimetype.MimeTypeResolver;

public class OfflineFileItem extends BaseFileItem {


    private static final String FILE_TYPE_F = "F";
    private final String localPath;

    public OfflineFileItem(@NonNull String id, @NonNull String name, @NonNull String localPath) {
        super(id, name, FILE_TYPE_F, localPath, MimeTypeResolver.getInstance().resolveMimeType(name, FILE_TYPE_F));
        this.localPath = localPath;
    }

    @NonNull
    public String getLocalPath() {
        return localPath;
    }

    /**
     * Equality and hash code are those of BaseFileItem; list removal in OfflineFilesPresenter
     * relies on them.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
