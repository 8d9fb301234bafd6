/*
 * One phone entry, holding a type and a number as strings, with unknown JSON keys skipped.
 */
package com.fenvonia.ao.io.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PhoneNumber {

    @JsonProperty("Type")
    public String type;

    @JsonProperty("Number")
    public String number;
}
