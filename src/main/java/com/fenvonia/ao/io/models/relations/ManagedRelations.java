package com.fenvonia.ao.io.models.relations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of getManagedRelations.php: the relationships the user manages, each with its members
 * in UserNameList.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ManagedRelations {
    @JsonProperty("ManagedRelList")
    public ArrayList<ApiRelationship> relationList;
}
