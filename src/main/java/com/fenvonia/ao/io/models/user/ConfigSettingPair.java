/*
 * Name/value pair read from JSON by Jackson or built directly in code.
 */
package com.fenvonia.ao.io.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One company configuration setting, such as "AO.calling_allow_rec" = "true".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigSettingPair {
    @JsonProperty("Name")
    public String name;
    @JsonProperty("Value")
    public String value;

    /**
     * Jackson needs this no-argument constructor to create the object before it fills the public
     * fields.
     */
    public ConfigSettingPair() {
    }

    /**
     * Builds a pair in code, for example new ConfigSettingPair("name", "true").
     */
    public ConfigSettingPair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
