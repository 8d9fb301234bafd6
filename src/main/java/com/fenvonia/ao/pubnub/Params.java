/*
 * String keys shared by the Pubnub code for event fields, connection settings and Intent extras.
 * SENDER_DN is the extra PBEventNotificationBuilder adds when it routes a tap through
 * LoginActivity. RELATION_ID has the same value as the literal "rel_id" extra that the builder
 * writes on every tap intent.
 */
package com.fenvonia.ao.pubnub;

/**
 * Pubnub params.
 */
public interface Params {

    String OPERATION = "op";
    String TYPE = "x_type";
    String SENDER = "sender";
    String SENDER_DN = "sender_dn";
    String ITEM_TYPE = "item_type";
    String MESSAGE_ID = "m_id";
    String ITEM_ID = "id";
    String REL_DN = "relation_dn";
    String CALL_TYPE = "call_type";
    String EVENT_ID = "event_id";
    String RELATION_ID = "rel_id";
    String SUMMARY = "summary";
    String TIMESTAMP = "timestamp";
    String E_SIGN_STATUS = "e_sign_status";
    String FILE_INFO_LIST = "file-info-list";
    String TEXT_MESG = "message";
    String APP_SETTINGS = "app_settings";
    String FLAG_VALUE = "flag_value";
    String NOTE_VALUE = "note_value";

    String SUBSCRIBE_KEY = "subscribe_key";
    String PUBLISH_KEY = "publish_key";
    String AUTH_KEY = "auth_key";
    String CIPHER_KEY = "cipher_key";
    String PAM = "pam";

    String COMPANY_IDENT = "company_ident";

    String TEXT_CHAT_EVENT = "text_chat_event";

    String UPDATE = "update";

    String FILE_ID = "file_id";
}
