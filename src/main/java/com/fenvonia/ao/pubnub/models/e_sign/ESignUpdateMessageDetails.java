/*
 * Key/value pair in an esign update: entry names the item and the relation, and value holds the
 * bucket. Null fields are left out when writing.
 */
package com.fenvonia.ao.pubnub.models.e_sign;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ESignUpdateMessageDetails {
    @JsonProperty("entry") public String entry;
    @JsonProperty("value") public String value;
}
