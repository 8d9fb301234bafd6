package com.fenvonia.ao.io.models.converse;

import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An access to a file. AccessTimeUTC is in seconds. AssociatedItem names the message or chat a
 * conversation file belongs to and is absent for vault files.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FileAccessItem extends BaseItem {
    @JsonProperty("HistId")
    public String histId;
    @JsonProperty("AccessedBy")
    public String accessedBy;
    @JsonProperty("AccessInd")
    public String accessInd;
    @JsonProperty("AccessSubInd")
    public String accessSubInd;
    @JsonProperty("AccessTimeUTC")
    public long accessTimeUTC;
    @JsonProperty("UserRoleInd")
    public String userRoleInd;
    @JsonProperty("FileInfo")
    public FileInfo fileInfo;
    @JsonProperty("InfoAfterChange")
    public String infoAfterChange;
    @JsonProperty("InfoBeforeChange")
    public String infoBeforeChange;
    @JsonProperty("UserNotes")
    public String userNotes;
    @JsonProperty("AssociatedItem")
    public AssociatedItem associatedItem;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AssociatedItem {
        @JsonProperty("ConverseId")
        public String converseId;
        @JsonProperty("ConverseType")
        public String converseType;
    }
}
