/*
 * Jackson-bound record of a newly created vault item, holding its vault file, file and folder ids,
 * file name and preview flag; unknown JSON keys are ignored.
 */
package com.fenvonia.ao.io.models.vault;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewVaultItem {

    @JsonProperty("VaultFileId")
    public String vaultFileId;

    @JsonProperty("FileId")
    public String fileId;

    @JsonProperty("FileName")
    public String fileName;

    @JsonProperty("FolderId")
    public String folderId;

    @JsonProperty("FilePreviewInd")
    public String filePreviewInd;

}
