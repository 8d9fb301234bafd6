/*
 * Callback handing over a vault file together with a local path for it.
 */
package com.fenvonia.ao.ui.adapters;

import com.fenvonia.ao.io.models.vault.FileInfo;

public interface OnDownloadAttachListener {
    void onDownloadAttachFile(FileInfo file, String localPath);
}
