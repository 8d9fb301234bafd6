/*
 * Holds the relationships altered when a user is removed, each read as an ApiRelationship.
 */
package com.fenvonia.ao.io.models.relations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of removeUserFromRelationship.php: the relationships that changed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChangedRelList {
    /**
     * Null when the reply carries no ChangedRelList key.
     */
    @JsonProperty("ChangedRelList")
    public ArrayList<ApiRelationship> relationList;
}
