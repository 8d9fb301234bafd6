/*
 * Jackson copies each annotated JSON key into its public field of one relationship record. Flag
 * values such as favourite, client default and status stay raw strings.
 */
package com.fenvonia.ao.io.models.relations;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ApiRelationship {
    @JsonProperty("DisplayName")
    public String displayName;
    @JsonProperty("Id")
    public String id;
    @JsonProperty("TypeIdent")
    public String typeIdent;
    @JsonProperty("ScopeId")
    public String scopeId;
    @JsonProperty("UserStatusInRel")
    public String userStatusInRel;
    @JsonProperty("RelationId")
    public String relationId;

    /**
     * This field has no annotation, so as a public field Jackson reads and writes it under its own
     * name. It stays false unless something sets it.
     */
    public boolean shouldBeRemoved;
    @JsonProperty("FavouriteInd")
    public String favoriteInd;
    @JsonProperty("UserNameList")
    public List<String> userNameList;
    @JsonProperty("IsClientDefault")
    public String isClientDefault;
    @JsonProperty("NameEntered")
    public String nameEntered;
    @JsonProperty("Status")
    public String status;
    @JsonProperty("RelationName")
    public String relationName;
}
