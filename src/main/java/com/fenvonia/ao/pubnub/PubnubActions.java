/*
 * Nine distinct action strings under one shared prefix, one for each kind of Pubnub event:
 * message, update, call, chat, account management, vault, logout, app settings and e-sign. Each
 * value is kept unique so that one kind cannot be taken for another.
 */
package com.fenvonia.ao.pubnub;

/**
 * Pubnub event actions.
 */
public interface PubnubActions {

    String ACTION_MESSAGE = "com.alwaysorg.chatfoss.pubnub.MESSAGE_EVENT";
    String ACTION_UPDATE = "com.alwaysorg.chatfoss.pubnub.UPDATE";
    String ACTION_CALL = "com.alwaysorg.chatfoss.pubnub.CALL_EVENT";
    String ACTION_CHAT_MESSAGE = "com.alwaysorg.chatfoss.pubnub.CHAT_EVENT_MESSAGE";
    String ACTION_ACCOUNT_MANAGE = "com.alwaysorg.chatfoss.pubnub.ACCOUNT_MANAGE";
    String ACTION_VAULT = "com.alwaysorg.chatfoss.pubnub.VAULT_EVENT";
    String ACTION_LOGOUT = "com.alwaysorg.chatfoss.pubnub.LOG_OUT";
    String ACTION_APP_SETTINGS = "com.alwaysorg.chatfoss.pubnub.APP_SETTINGS";
    String ACTION_E_SIGN = "com.alwaysorg.chatfoss.pubnub.E_SIGN_EVENT";
}
