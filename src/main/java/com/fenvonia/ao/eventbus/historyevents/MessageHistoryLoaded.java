/*
 * Event carrying the chat messages of a loaded message history; the list reference passed in is
 * stored and returned as is by getMessages.
 */
package com.fenvonia.ao.eventbus.historyevents;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.chat.entity.ChatMessage;

import java.util.List;

public class MessageHistoryLoaded {


    @NonNull
    private final List<ChatMessage> messages;

    public MessageHistoryLoaded(@NonNull List<ChatMessage> messages) {
        this.messages = messages;
    }

    @NonNull
    public List<ChatMessage> getMessages() {
        return messages;
    }
}
