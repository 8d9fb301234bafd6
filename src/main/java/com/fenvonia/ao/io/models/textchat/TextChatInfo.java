package com.fenvonia.ao.io.models.textchat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of storeTextChatInfo.php: the chat the message went to and the stored message's id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TextChatInfo {
    @JsonProperty("ChatId")
    public String chatId;
    @JsonProperty("MsgId")
    public String msgId;
}
