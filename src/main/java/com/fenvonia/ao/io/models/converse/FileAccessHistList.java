package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of getVaultFileAccessHist.php: the access history of one vault file.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FileAccessHistList {
    @JsonProperty("FileAccessHistList")
    public ArrayList<FileAccessItem> fileAccessHistList;
}
