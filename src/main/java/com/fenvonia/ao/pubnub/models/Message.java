/*
 * Message body nested in MsgEvent. NON_NULL leaves out null strings when writing, but the
 * primitive id is always written, even when it is 0.
 */
package com.fenvonia.ao.pubnub.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown=true)
public class Message {
    @JsonProperty("i") public String aoIdent;
    @JsonProperty("id") public long id;
    @JsonProperty("s") public String summary;
    @JsonProperty("m-type") public String type;

    /**
     * Uses the same split rule as CallMessage: "42,7" yields "42", and null yields "".
     */
    public String getRelationId() {
        return aoIdent != null ? aoIdent.split(",")[0] : "";
    }
}
