package com.fenvonia.ao.io.models.vault;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of getVaultFileList.php: the entries of one folder, the folder's size in MB and its path
 * as names joined with "/" and ids joined with ";".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaultFileList {
    @JsonProperty("CurrDirSize")
    public double currDirSize;
    @JsonProperty("CurrFolderNamePath")
    public String currFolderNamePath;
    @JsonProperty("CurrFolderIdPath")
    public String currFolderIdPath;
    @JsonProperty("VaultFileList")
    public ArrayList<FileInfo> fileList;
}
