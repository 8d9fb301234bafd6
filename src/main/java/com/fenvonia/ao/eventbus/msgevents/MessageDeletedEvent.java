/*
 * Event naming a deleted message by its id, which is set only in the constructor.
 */
package com.fenvonia.ao.eventbus.msgevents;

import android.support.annotation.NonNull;

public class MessageDeletedEvent {
    @NonNull
    private String msgId;

    public MessageDeletedEvent(@NonNull String msgId) {
        this.msgId = msgId;
    }

    @NonNull
    public String getMsgId() {
        return msgId;
    }
}
