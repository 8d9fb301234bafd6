package com.fenvonia.ao.pubnub.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One recipient of a chat message: the user name, and whether the message reached that user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Recipient implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("id")
    public String id;
    @JsonProperty("status")
    public boolean recipientStatus;

    public Recipient() {
    }

    public Recipient(String id) {
        this.id = id;
    }
}
