/*
 * Holds one app setting as a string id with an on/off flag; Jackson maps it to JSON keys "id" and
 * "value".
 */
package com.fenvonia.ao.pubnub.models.preference;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AppSetting implements Serializable
{
    @JsonProperty("id")
    public String id;
    @JsonProperty("value")
    public boolean value;

    public AppSetting(){};

    public AppSetting(String id, boolean value){
        this.id = id;
        this.value = value;
    }
}
