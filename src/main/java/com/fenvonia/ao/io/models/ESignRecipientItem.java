package com.fenvonia.ao.io.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One person asked to e-sign an attached file, and where their signing stands: ESignStatusInd
 * is P pending, A accepted or R rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ESignRecipientItem implements Serializable {
    @JsonProperty("UserName")
    public String userName;
    @JsonProperty("DisplayName")
    public String displayName;
    @JsonProperty("ESignStatusInd")
    public String eSignStatusInd;
    @JsonProperty("ESignStatusTimeUTC")
    public String eSignStatusTimeUTC;
    @JsonProperty("ESignIPAddress")
    public String eSignIPAddress;
    @JsonProperty("ESignAccessDesc")
    public String eSignAccessDesc;
    @JsonProperty("HasDownloadedFlag")
    public String hasDownloadedFlag;
}
