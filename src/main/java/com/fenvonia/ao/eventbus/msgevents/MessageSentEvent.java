package com.fenvonia.ao.eventbus.msgevents;

/**
 * Posted once a message has been sent; names the message.
 */
public class MessageSentEvent {
    private final String mMessageId;

    public MessageSentEvent(String messageId) {
        this.mMessageId = messageId;
    }

    public String getMessageId() {
        return mMessageId;
    }
}
