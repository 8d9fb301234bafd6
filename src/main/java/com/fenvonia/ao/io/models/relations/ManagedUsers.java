package com.fenvonia.ao.io.models.relations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of getManagedUsers.php: the users the user manages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ManagedUsers {
    @JsonProperty("ManagedUserList")
    public ArrayList<ManagedUser> managedUserList;

    /**
     * A managed user and the ids of the managed relationships they are in.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ManagedUser extends RelUser {
        @JsonProperty("RelationIdList")
        public ArrayList<String> relationIdList;
    }
}
