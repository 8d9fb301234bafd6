/*
 * Carries a settings list with a numeric id, and its type goes to JSON under the key
 * "private-type" rather than "type".
 */
package com.fenvonia.ao.pubnub.models.preference;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class PreferencesMessage implements Serializable
{
    @JsonProperty("id")
    public long id;
    @JsonProperty("settings")
    public ArrayList<AppSetting> settings;
    @JsonProperty("private-type")
    public String type;
}
