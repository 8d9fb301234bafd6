package com.fenvonia.ao.io.models.relations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of getRelatedUsers.php: the users the user shares a relationship with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RelUserList {
    @JsonProperty("RelUserList")
    public ArrayList<RelatedUser> relUserList;

    /**
     * A related user and the ids of the relationships shared with them.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RelatedUser extends RelUser {
        @JsonProperty("RelationIdList")
        public ArrayList<String> relationIdList;
    }
}
