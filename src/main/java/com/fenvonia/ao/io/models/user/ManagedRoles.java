package com.fenvonia.ao.io.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of getManagedRoles.php: the roles a managed user may have.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ManagedRoles {
    @JsonProperty("UserRoleList")
    public ArrayList<Role> roleList;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Role {
        @JsonProperty("UserRoleIdent")
        public String roleIdent;
        @JsonProperty("UserRoleName")
        public String roleName;
    }
}
