package com.fenvonia.ao.clean_architecture.data.quick_email.entities;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of prepareMessage.php: the id under which attachments are uploaded and the message is
 * later sent (the MsgId field of those requests).
 */
public class ApiPrepareMessage {

    @JsonProperty("MsgId")
    @NonNull
    public String preparedId;
}
