package com.fenvonia.ao.io.models.relations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of getUserRelations.php: the user's relationships grouped by type, and the types.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserRelations {
    @JsonProperty("UserRelationList")
    public ArrayList<UserRelation> userRelationList;
    @JsonProperty("RelationTypeList")
    public ArrayList<RelationType> relationTypeList;
}
