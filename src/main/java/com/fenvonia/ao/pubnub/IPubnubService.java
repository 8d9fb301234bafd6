/*
 * Int codes 1 to 18 naming Pubnub service commands, such as start, subscribe, call handling and
 * sending events. Each value is distinct, so a new command needs an unused number such as 19.
 */
package com.fenvonia.ao.pubnub;

/**
 * Pubnub service command constants.
 */
public interface IPubnubService {

    int CMD_START = 1;
    int CMD_SUBSCRIBE = 2;
    int CMD_UNSUBSCRIBE_AND_STOP = 3;
    int CMD_OBTAIN_CHANNEL_STATUSES = 4;
    int CMD_SEND_TC_MESG = 5;
    int CMD_UPDATE_TC_MESG_RECEIVE_STATE = 6;
    int CMD_CALL_REQUEST = 7;
    int CMD_CALL_REJECT = 8;
    int CMD_CALL_ACCEPT = 9;
    int CMD_CALL_HANG_UP = 10;
    int CMD_SEND_PRIVATE_UPDATE = 11;
    int CMD_SEND_VAULT_EVENT = 12;
    int CMD_SEND_MESSAGE = 13;
    int CMD_SEND_LOG_OUT_EVENT = 14;
    int CMD_UPDATE_APP_SETTINGS = 15;
    int CMD_CALL_LEFT_MEETING = 16;
    int CMD_E_SIGN_UPDATE = 17;
    int CMD_E_SIGN_EVENT = 18;
}
