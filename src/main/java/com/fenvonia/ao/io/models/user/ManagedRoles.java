package com.fenvonia.ao.io.models.user;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Reply of getManagedRoles.php: the roles a managed user may have. getUserFieldMetaData.php
 * answers with the same model: the fields of a user of the asked role.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ManagedRoles {
    @JsonProperty("UserRoleList")
    public ArrayList<Role> roleList;
    @JsonProperty("UserFieldList")
    public ArrayList<UserField> fieldList;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Role {
        @JsonProperty("UserRoleIdent")
        public String roleIdent;
        @JsonProperty("UserRoleName")
        public String roleName;
    }

    /**
     * A field of the user's form, named as addUser.php names it; the flags are "Y"/"N".
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserField {
        @JsonProperty("FieldName")
        public String fieldName;
        @JsonProperty("ShowFlag")
        public String showFlag;
        @JsonProperty("ReqFlag")
        public String reqFlag;
    }
}
