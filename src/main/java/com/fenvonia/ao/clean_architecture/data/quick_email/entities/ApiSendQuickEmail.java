package com.fenvonia.ao.clean_architecture.data.quick_email.entities;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of sendQuickEmailInvite.php: the relationship the e-mail was sent in. Flags stay as raw
 * "Y"/"N" strings.
 */
public class ApiSendQuickEmail {

    @JsonProperty("EmailRelationship")
    @NonNull
    public ApiEmailRelationship emailRelationship;

    public static class ApiEmailRelationship {

        @JsonProperty("Id")
        public String id;

        @JsonProperty("TypeIdent")
        public String typeIdent;

        @JsonProperty("DisplayName")
        public String displayName;

        @JsonProperty("IsClientDefault")
        public String isClientDefault;

        /**
         * "Y" when the relationship was created by this send.
         */
        @JsonProperty("IsNewRelFlag")
        public String isNewRelFlag;
    }
}
