/*
 * Event carrying a list of message ids for an e-sign recipient list update; the caller's list is
 * stored and returned unchanged.
 */
package com.fenvonia.ao.eventbus.msgevents;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public class MessageESignRecipientListUpdateEvent {
    @NonNull private ArrayList<String> msgIds;

    public MessageESignRecipientListUpdateEvent(@NonNull ArrayList<String> msgIds) {
        this.msgIds = msgIds;
    }

    @NonNull public ArrayList<String> getMsgIds() {
        return msgIds;
    }
}
