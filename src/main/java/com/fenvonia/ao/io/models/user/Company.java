package com.fenvonia.ao.io.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The company a user belongs to. type tells personal, standard and other company kinds apart;
 * flagShowNoContactsHelper is "Y" or "N".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Company {
    @JsonProperty("Type")
    public String type;
    @JsonProperty("FlagShowNoContactsHelper")
    public String flagShowNoContactsHelper;
}
