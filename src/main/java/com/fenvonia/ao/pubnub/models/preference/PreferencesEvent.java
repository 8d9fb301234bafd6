/*
 * Builds the app-settings event that carries a list of AppSetting entries along with sender and
 * relation identifiers. The constructor wraps the list in a new PreferencesMessage, so callers
 * never build the message themselves.
 */
package com.fenvonia.ao.pubnub.models.preference;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * Unknown JSON keys are skipped when reading, so extra fields in incoming events do not fail
 * parsing.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class PreferencesEvent
{
    @JsonProperty("sender")
    public String sender;
    @JsonProperty("senderDN")
    public String senderDN;
    @JsonProperty("relDN")
    public String relDN;

    @JsonProperty("message")
    public PreferencesMessage message;

    public PreferencesEvent(){}

    public PreferencesEvent(String sender, String senderDN, String relDN, ArrayList<AppSetting> settings){
        // The message id is the current time in milliseconds, so two events built in the same
        // millisecond get the same id.
        long timeout = System.currentTimeMillis();

        this.sender = sender;
        this.senderDN = senderDN;
        this.relDN = relDN;

        this.message = new PreferencesMessage();
        this.message.settings = settings;
        this.message.id = timeout;
        this.message.type = "app_settings";
    }
}
