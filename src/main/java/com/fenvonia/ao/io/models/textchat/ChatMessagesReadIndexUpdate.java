/*
 * Jackson target for the read-index update reply; it keeps only the success message.
 */
package com.fenvonia.ao.io.models.textchat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of updTextMsgItemReadInd.php for chat messages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessagesReadIndexUpdate {
    /**
     * The "SuccessMsg" key is bound here; other keys in the reply are ignored.
     */
    @JsonProperty("SuccessMsg")
    public String successMsg;
}
