/*
 * Groups the relationships under one type ident, and unknown keys are skipped.
 */
package com.fenvonia.ao.io.models.relations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The user's relationships of one type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserRelation {
    /**
     * Can be passed to RelationshipTypes.isGroupRelation or isClientRelation to learn its family.
     */
    @JsonProperty("TypeIdent")
    public String typeIdent;
    @JsonProperty("TypeRelList")
    public ArrayList<ApiRelationship> typeRelList;
}
