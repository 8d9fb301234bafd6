package com.fenvonia.ao.pubnub;

/**
 * Wire values of public event types; they use hyphens, unlike the underscore private types.
 */
public interface PubnubPublicEventTypes {

    /** Account manager event type */
    String ACC_MAN_EVENT = "acc-event";

    /** E-sign event type */
    String E_SIGN_EVENT = "esign-event";

    /** Vault event type */
    String VAULT_EVENT = "vault-event";

    /** Message event type */
    String MSG_EVENT = "msg-event";

    /** Call event type */
    String CALL_EVENT = "call-event";

    /** Chat event type */
    String CHAT_EVENT = "chat-event";
}
