/*
 * Builds chat identity objects and reads the auth token from values stored through PrefsUtils.
 * Preferences are read again on every call, so each result reflects the user stored at that
 * moment.
 */
package com.fenvonia.ao.clean_architecture.data.chat;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.data.chat.entity.User;
import com.fenvonia.ao.clean_architecture.presentation.chat.entity.ChatUser;
import com.fenvonia.ao.utils.PrefsUtils;

public class ChatCompatibility {
    @NonNull
    public ChatUser getChatUser() {
        return new ChatUser(PrefsUtils.getSystemUserName(),
                PrefsUtils.getPickedRelationshipName(), PrefsUtils.getUserPersonalName());
    }

    @NonNull
    public String getAuthToken() {
        return PrefsUtils.getUserAuthToken();
    }

    @NonNull
    public User getUser() {
        // Takes the same three preference values as getChatUser, in the same order, but the
        // returned User has no relationship id until one is set.
        return new User(PrefsUtils.getSystemUserName(),
                PrefsUtils.getPickedRelationshipName(), PrefsUtils.getUserPersonalName());
    }
}
