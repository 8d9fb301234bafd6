/*
 * Holds the relationships returned after creation, each read as an ApiRelationship, and other keys
 * are skipped.
 */
package com.fenvonia.ao.io.models.relations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of createRelationship.php: the relationships that were created.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiRelationshipGroupAddedResult {
    /**
     * Null when NewRelationshipList is absent.
     */
    @JsonProperty("NewRelationshipList")
    public ArrayList<ApiRelationship> newApiRelationshipList;
}
