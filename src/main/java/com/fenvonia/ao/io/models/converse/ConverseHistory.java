package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of getConverseHist.php, read the same way as ApiConverseHistory.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConverseHistory {
    @JsonProperty("TotalNum")
    public int totalNum;
    @JsonProperty("ConverseHistList")
    public ArrayList<ConvBaseItem> converseHistList;
}
