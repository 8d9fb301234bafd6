package com.fenvonia.ao.eventbus.chatevents;

/**
 * Posted once the server has stored the read state of chat messages. Carries nothing.
 */
public class ChatMessagesReadIndexEvent {
}
