package com.fenvonia.ao.io.models.relations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One relationship type the user may see: its ident and display name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RelationType {
    @JsonProperty("Ident")
    public String ident;
    @JsonProperty("DisplayName")
    public String displayName;
}
