/*
 * Jackson-bound model for account-management events that maps capitalized JSON keys onto public
 * string fields, added to whatever BaseItem declares.
 */
package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so extra keys in the
 * payload do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccountManageItem extends BaseItem {
    @JsonProperty("HistId")
    public String histId;
    @JsonProperty("ManageInd")
    public String manageInd;
    @JsonProperty("ManageSubInd")
    public String manageSubInd;
    @JsonProperty("ManagedBy")
    public String managedBy;
    @JsonProperty("ManagedDate")
    public String managedDate;
    @JsonProperty("ManagedRelId")
    public String managedRelId;
    @JsonProperty("ManagedTimeUTC")
    public String managedTimeUTC;
    @JsonProperty("ManagedUser")
    public String managedUser;
    @JsonProperty("UserNotes")
    public String userNotes;
    @JsonProperty("UserRoleInd")
    public String userRoleInd;
}
