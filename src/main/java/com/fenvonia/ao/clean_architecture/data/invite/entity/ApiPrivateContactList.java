/*
 * Jackson binding for the private contact list response; transformPrivateContacts iterates its
 * ContactDirList array directly.
 */
package com.fenvonia.ao.clean_architecture.data.invite.entity;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ApiPrivateContactList {

    @JsonProperty("ContactDirList")
    @NonNull
    public List<ApiPrivateContact> contacts;
}
