package com.fenvonia.ao.io.models.vault;

import java.util.ArrayList;

/**
 * A vault folder listing asked for by the destination chooser, so that the vault screen's own
 * listing subscribers do not take it.
 */
public class VaultFileListForDialog {
    private final VaultFileList vaultFileList;

    public VaultFileListForDialog(VaultFileList vaultFileList) {
        this.vaultFileList = vaultFileList;
    }

    public String getFullFolderNamePath() {
        return vaultFileList.currFolderNamePath;
    }

    public String getFullFolderIdPath() {
        return vaultFileList.currFolderIdPath;
    }

    public double getCurrDirSize() {
        return vaultFileList.currDirSize;
    }

    public ArrayList<FileInfo> getFileList() {
        return vaultFileList.fileList;
    }
}
