package com.fenvonia.ao.eventbus.chatevents;

/**
 * Posted once the server has stored chat info. chatInfoInd is the TextInfoInd that was sent (CC
 * chat connected, MS message sent, MR message received, MD message drafted); the ids come from the
 * reply and may be null when the reply has none.
 */
public class ChatInfoStoredEvent {
    private final String mChatInfoInd;
    private final String mChatId;
    private final String mMessageId;
    private final String mMessageIdent;

    public ChatInfoStoredEvent(String chatInfoInd, String chatId, String messageId, String messageIdent) {
        this.mChatInfoInd = chatInfoInd;
        this.mChatId = chatId;
        this.mMessageId = messageId;
        this.mMessageIdent = messageIdent;
    }

    public String getChatInfoInd() {
        return mChatInfoInd;
    }

    public String getChatId() {
        return mChatId;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getMessageIdent() {
        return mMessageIdent;
    }
}
