/*
 * Extends User with a chat id that is set after construction, while id, name and email go to
 * User's constructor.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat.entity;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.data.chat.entity.User;

/**
 * Chat user presentation entity.
 */
public class ChatUser extends User {
    /**
     * Null until setChatId is called.
     */
    private String chatId;

    public ChatUser(@NonNull String id, @NonNull String name, @NonNull String email) {
        super(id, name, email);
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(@NonNull String chatId) {
        this.chatId = chatId;
    }
}
