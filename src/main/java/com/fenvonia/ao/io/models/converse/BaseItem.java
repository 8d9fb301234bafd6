package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * State shared by every history item: its relationship and the user's read and flag marks
 * ("Y"/"N").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseItem {
    @JsonProperty("RelationId")
    public String relationId;
    @JsonProperty("ItemReadInd")
    public String readInd;
    @JsonProperty("FlaggedInd")
    public String flaggedInd;
}
