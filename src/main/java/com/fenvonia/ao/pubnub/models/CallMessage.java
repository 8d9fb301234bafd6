/*
 * Call details nested in CallEvent, mapped to short JSON keys; unknown keys are ignored when the
 * JSON is read.
 */
package com.fenvonia.ao.pubnub.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CallMessage {
    @JsonProperty("i") public String aoIdent;
    @JsonProperty("call-event-type") public String eventType;
    @JsonProperty("rec-call") public String recordCall;
    @JsonProperty("call-event-data") public String eventData;

    /**
     * Takes the text before the first comma, so "42,ring" yields "42". A null aoIdent yields an
     * empty string.
     */
    public String getRelationId() {
        return aoIdent != null ? aoIdent.split(",")[0] : "";
    }
}
