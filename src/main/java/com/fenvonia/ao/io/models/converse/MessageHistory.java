package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of getMessageHist.php: older chat messages of one relationship, as history items.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageHistory {
    @JsonProperty("MsgHistList")
    public ArrayList<ConvBaseItem> msgHistList;
}
