/*
 * Callbacks the send-message presenter uses to drop a file by id and to hand over files whose
 * paths were replaced by prepared upload paths.
 */
package com.fenvonia.ao.clean_architecture.presentation.email;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.BasePermissionView;
import com.fenvonia.ao.io.models.vault.FileInfo;

import java.util.List;

public interface SendMessageView extends BasePermissionView {
    void removeOutdatedFiles(@NonNull String fileId);

    void uploadConverseFile(@NonNull List<FileInfo> fileList, int startPositionInPreviewList);
}
