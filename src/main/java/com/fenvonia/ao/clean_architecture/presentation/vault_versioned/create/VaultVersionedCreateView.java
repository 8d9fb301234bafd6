/*
 * The calls the presenter makes on the upload screen, on top of the base and upload views: show
 * the file's name and path, toggle the done action, end the upload and return the new version's
 * id.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.BaseView;
import com.fenvonia.ao.clean_architecture.presentation.file.upload.UploadView;

public interface VaultVersionedCreateView extends BaseView, UploadView {

    void setFileInfo(@NonNull String fileName, @NonNull String filePath);

    /**
     * The fragment implements this by calling the presenter's uploadFinished, so this call and
     * that method pass control back and forth.
     */
    void finishUpload();

    void setUploadedFileId(@NonNull String fileId);

    void setDoneEnabled(boolean enabled);
}
