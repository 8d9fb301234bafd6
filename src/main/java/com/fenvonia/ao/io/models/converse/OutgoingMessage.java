package com.fenvonia.ao.io.models.converse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of sendMessage.php and uploadLocalMsgRecording.php: the id of the stored message and,
 * for a recording, of its file.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutgoingMessage {
    @JsonProperty("MsgId")
    public String msgId;
    @JsonProperty("FileId")
    public String fileId;
}
