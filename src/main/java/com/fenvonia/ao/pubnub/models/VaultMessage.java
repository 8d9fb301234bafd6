/*
 * Vault details nested in VaultEvent. NON_NULL leaves null strings, such as an unset fileId, out
 * when writing, and unknown keys are ignored when reading.
 */
package com.fenvonia.ao.pubnub.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VaultMessage {
    @JsonProperty("i") public String aoIdent; //Comma separated, relation id first
    @JsonProperty("id") public long id;
    @JsonProperty("s") public String summary;
    @JsonProperty("v-type") public String type;
    @JsonProperty("fileId") public String fileId;

    /**
     * Returns the part before the first comma, or "" when aoIdent is null.
     */
    public String getRelationId() {
        return aoIdent != null ? aoIdent.split(",")[0] : "";
    }
}
