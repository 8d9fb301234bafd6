/*
 * Jackson-bound view of an edited relationship as the server returns it. Its flags are kept as raw
 * strings rather than booleans, and its invited users come as a nested list of
 * ApiAddedUserToCircle.
 */
package com.fenvonia.ao.clean_architecture.data.relationship.entities;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ApiEditRelationship {

    @JsonProperty("DisplayName")
    public @NonNull String displayName;

    @JsonProperty("Id")
    public @NonNull String id;

    @JsonProperty("InviteSent")
    public @NonNull String inviteSentFlag;

    @JsonProperty("InviteUserList")
    public @NonNull ArrayList<ApiAddedUserToCircle> inviteUserList;

    @JsonProperty("IsClientDefault")
    public @NonNull String isClientDefault;

    @JsonProperty("TypeIdent")
    public @NonNull String typeIdent;

}
