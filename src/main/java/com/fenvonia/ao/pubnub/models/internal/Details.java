/*
 * Details block read from JSON. value is typed Object, so a boolean, string, number or nested
 * object value all bind to it.
 */
package com.fenvonia.ao.pubnub.models.internal;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Details {
    @JsonProperty("entry") public String entry;
    @JsonProperty("value") public Object value;
    @JsonProperty("update") public String update;
}
