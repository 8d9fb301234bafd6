/*
 * Carries the confirmation text returned after a relationship group edit, and unknown reply keys
 * are skipped.
 */
package com.fenvonia.ao.io.models.relations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of editRelationGroup.php.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RelationshipGroupEditedResult {
    @JsonProperty("SuccessMsg")
    public String successMsg;
}
