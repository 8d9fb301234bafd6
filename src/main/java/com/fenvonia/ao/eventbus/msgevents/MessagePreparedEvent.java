package com.fenvonia.ao.eventbus.msgevents;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of prepareMessage.php, posted as is. The prepared id is later sent as MsgId; the start
 * position is not part of the reply and is set by whoever started the request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessagePreparedEvent {
    @JsonProperty("MsgId")
    public String preparedId;

    /**
     * Index in the preview list of the first file that still has to be uploaded.
     */
    @JsonIgnore
    public int startPositionInPreviewList;
}
