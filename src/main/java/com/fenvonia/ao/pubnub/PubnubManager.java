/*
 * Turns app-side actions into Intents aimed at one service class and hands each to
 * Context.startService; these actions include subscribing, chat messages, call signalling, item
 * updates, vault and e-sign events, logout and settings changes. init must run once, early, to
 * store the application context and that class in a static singleton. Every other method reads
 * both from that singleton, so calling any of them before init throws a NullPointerException. Each
 * Intent carries an "op" extra naming the command, plus its parameters under fixed string keys,
 * which the receiving service must read back with the same keys and types. Every method returns as
 * soon as startService does, before the service acts on the Intent.
 */
package com.fenvonia.ao.pubnub;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.pubnub.models.preference.AppSetting;
import com.fenvonia.ao.pubnub.models.textchat.TChatEvent;
import com.fenvonia.ao.pubnub.models.textchat.TextChatFileInfo;
import com.fenvonia.ao.utils.PrefsUtils;

import java.util.ArrayList;

public class PubnubManager {

    /**
     * Set by the first init call and never replaced or cleared afterwards, so one instance serves
     * the whole process.
     */
    private static PubnubManager sInstance;

    /**
     * Every Intent built here targets this class, fixed at init.
     */
    private final Class<? extends IPubnubService> mServiceClass;
    /**
     * Holds the Application, which lives as long as the process, so keeping it in a static field
     * does not pin any activity in memory.
     */
    private final Context mAppContext;

    /**
     * Only the first call takes effect: a later call with a different service class is ignored and
     * the earlier class stays in use.
     */
    public static void init(@NonNull Application application, @NonNull Class<? extends IPubnubService> serviceClazz) {
        if (sInstance == null) {
            sInstance = new PubnubManager(application, serviceClazz);
        }
    }

    private PubnubManager(@NonNull Application appContext, @NonNull Class<? extends IPubnubService> serviceClazz) {
        mAppContext = appContext;
        mServiceClass = serviceClazz;
    }

    public static void start() {
        // Carries only the op extra and no credentials; those travel with subscribe.
        Intent startIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        startIntent.putExtra("op", IPubnubService.CMD_START);
        sInstance.mAppContext.startService(startIntent);
    }

    public static void subscribe() {
        Intent subscribe = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        // Keys, auth settings, user name and company ident are read from preferences at the moment
        // of the call, so values saved afterwards reach the service only through another subscribe
        // call.
        subscribe.putExtra("subscribe_key", PrefsUtils.getPubnubSubscribeKey());
        subscribe.putExtra("publish_key", PrefsUtils.getPubnubPublishKey());
        subscribe.putExtra("cipher_key", PrefsUtils.getPubnubCipherKey());
        subscribe.putExtra("auth_key", PrefsUtils.getPubNubAUthKey());
        subscribe.putExtra("pam", PrefsUtils.getPubNubPAM());
        subscribe.putExtra("sender", PrefsUtils.getSystemUserName());
        subscribe.putExtra("company_ident", PrefsUtils.getCompanyIdent());
        subscribe.putExtra("op", IPubnubService.CMD_SUBSCRIBE);
        sInstance.mAppContext.startService(subscribe);
    }

    public static void obtainCurrentStatuses() {
        // Carries only the op extra and no channel list.
        Intent obtainStatusIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        obtainStatusIntent.putExtra("op", IPubnubService.CMD_OBTAIN_CHANNEL_STATUSES);
        sInstance.mAppContext.startService(obtainStatusIntent);
    }

    public static void unsubscribeAndStop() {
        // Stopping goes through startService like every other command; the service receives this
        // op and must act on it itself.
        Intent unsubscribe = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        unsubscribe.putExtra("op", IPubnubService.CMD_UNSUBSCRIBE_AND_STOP);
        sInstance.mAppContext.startService(unsubscribe);
    }

    /**
     * In this text-only form, no "m_id" or "file-info-list" extras are set, so the service finds
     * those keys absent. The timestamp is put as a long, so it must be read with the long getter.
     */
    public static void sendTextChatMessage(@NonNull String relId, @NonNull String eventId,
                                           @NonNull String mesgValue, long mesgTStamp, String senderDn, String relDn) {
        Intent txtChatIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        txtChatIntent.putExtra("op", IPubnubService.CMD_SEND_TC_MESG);
        txtChatIntent.putExtra("rel_id", relId);
        txtChatIntent.putExtra("event_id", eventId);
        txtChatIntent.putExtra("message", mesgValue);
        txtChatIntent.putExtra("timestamp", mesgTStamp);
        txtChatIntent.putExtra("sender_dn", senderDn);
        txtChatIntent.putExtra("relation_dn", relDn);
        sInstance.mAppContext.startService(txtChatIntent);
    }

    /**
     * mId and mesgValue may be null here, and null values are still put, so the keys exist with a
     * null value rather than being absent as in the text-only form.
     */
    public static void sendTextChatMessage(@Nullable String mId, @NonNull String relId, @NonNull String eventId,
                                           @Nullable String mesgValue, long mesgTStamp, ArrayList<TextChatFileInfo> filesToSend,
                                           String senderDn, String relDn) {
        Intent txtChatIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        txtChatIntent.putExtra("op", IPubnubService.CMD_SEND_TC_MESG);
        txtChatIntent.putExtra("rel_id", relId);
        txtChatIntent.putExtra("event_id", eventId);
        txtChatIntent.putExtra("message", mesgValue);
        txtChatIntent.putExtra("timestamp", mesgTStamp);
        txtChatIntent.putExtra("m_id", mId);
        // The ArrayList goes in through the Serializable overload, so each TextChatFileInfo in it
        // must be serializable when the Intent is marshalled to start the service.
        txtChatIntent.putExtra("file-info-list", filesToSend);
        txtChatIntent.putExtra("sender_dn", senderDn);
        txtChatIntent.putExtra("relation_dn", relDn);
        sInstance.mAppContext.startService(txtChatIntent);
    }

    /**
     * Carries only the relationship id and the event object under "text_chat_event"; no sender or
     * relation names are added.
     */
    public static void updateTextChatMessageState(@NonNull String relId, @NonNull TChatEvent event) {
        Intent txtChatIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        txtChatIntent.putExtra("op", IPubnubService.CMD_UPDATE_TC_MESG_RECEIVE_STATE);
        txtChatIntent.putExtra("rel_id", relId);
        txtChatIntent.putExtra("text_chat_event", event);
        sInstance.mAppContext.startService(txtChatIntent);
    }

    /**
     * op 7. The relationship id goes under "rel_id" and the call id under "event_id"; reject,
     * accept, hang-up and left-meeting use the same mapping.
     */
    public static void requestCall(String relId, String callId,
                                   String senderDn, String relationDn, String callType) {
        Intent requestCallIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        requestCallIntent.putExtra("op", IPubnubService.CMD_CALL_REQUEST);
        requestCallIntent.putExtra("rel_id", relId);
        requestCallIntent.putExtra("event_id", callId);
        requestCallIntent.putExtra("sender_dn", senderDn);
        requestCallIntent.putExtra("relation_dn", relationDn);
        requestCallIntent.putExtra("call_type", callType);
        sInstance.mAppContext.startService(requestCallIntent);
    }

    /**
     * Unlike requestCall, no "call_type" extra is sent.
     */
    public static void rejectCall(String relId, String callId,
                                  String senderDn, String relationDn) {
        Intent requestCallIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        requestCallIntent.putExtra("op", IPubnubService.CMD_CALL_REJECT);
        requestCallIntent.putExtra("rel_id", relId);
        requestCallIntent.putExtra("event_id", callId);
        requestCallIntent.putExtra("sender_dn", senderDn);
        requestCallIntent.putExtra("relation_dn", relationDn);
        sInstance.mAppContext.startService(requestCallIntent);
    }

    /**
     * The extras are identical to rejectCall, hangUpCall and leftMeetingCall, so the op value is
     * all that tells these four apart in the Intent.
     */
    public static void acceptCall(String relId, String callId,
                                  String senderDn, String relationDn) {
        Intent callIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        callIntent.putExtra("op", IPubnubService.CMD_CALL_ACCEPT);
        callIntent.putExtra("rel_id", relId);
        callIntent.putExtra("event_id", callId);
        callIntent.putExtra("sender_dn", senderDn);
        callIntent.putExtra("relation_dn", relationDn);
        sInstance.mAppContext.startService(callIntent);
    }

    public static void hangUpCall(String relId, String callId,
                                  String senderDn, String relationDn) {
        Intent callIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        callIntent.putExtra("op", IPubnubService.CMD_CALL_HANG_UP);
        callIntent.putExtra("rel_id", relId);
        callIntent.putExtra("event_id", callId);
        callIntent.putExtra("sender_dn", senderDn);
        callIntent.putExtra("relation_dn", relationDn);
        sInstance.mAppContext.startService(callIntent);
    }

    public static void leftMeetingCall(String relId, String callId,
                                       String senderDn, String relationDn) {
        Intent callIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        callIntent.putExtra("op", IPubnubService.CMD_CALL_LEFT_MEETING);
        callIntent.putExtra("rel_id", relId);
        callIntent.putExtra("event_id", callId);
        callIntent.putExtra("sender_dn", senderDn);
        callIntent.putExtra("relation_dn", relationDn);
        sInstance.mAppContext.startService(callIntent);
    }

    /**
     * op 11. The flag is always sent, even for non-flag updates.
     */
    public static void sendUpdateEvent(String updType, String itemType,
                                       String itemId, String relId,
                                       String note, boolean flag) {
        Intent requestCallIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        requestCallIntent.putExtra("op", IPubnubService.CMD_SEND_PRIVATE_UPDATE);
        requestCallIntent.putExtra("update", updType);
        requestCallIntent.putExtra("item_type", itemType);
        // The item id goes under the generic "id" key, the same key the six-argument
        // sendVaultEvent uses for its own id.
        requestCallIntent.putExtra("id", itemId);
        requestCallIntent.putExtra("rel_id", relId);
        requestCallIntent.putExtra("note_value", note);
        requestCallIntent.putExtra("flag_value", flag);
        sInstance.mAppContext.startService(requestCallIntent);
    }

    // VAULTS
    public static void sendVaultEvent(String vaultType, String summary,
                                      String relId, String senderDn, String relDn) {
        // The vault type travels under "x_type", the same key sendMessage uses for its message
        // type; no "id" extra is set, so that key is absent rather than null.
        Intent requestCallIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        requestCallIntent.putExtra("op", IPubnubService.CMD_SEND_VAULT_EVENT);
        requestCallIntent.putExtra("summary", summary);
        requestCallIntent.putExtra("x_type", vaultType);
        requestCallIntent.putExtra("rel_id", relId);
        requestCallIntent.putExtra("sender_dn", senderDn);
        requestCallIntent.putExtra("relation_dn", relDn);
        sInstance.mAppContext.startService(requestCallIntent);
    }

    public static void sendMessage(String xType, String eventId, String relId,
                                   String summary, String senderDn, String relDn) {
        // Built like sendVaultEvent but with its own op and an added "event_id"; no "id" extra is
        // sent.
        Intent requestCallIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        requestCallIntent.putExtra("op", IPubnubService.CMD_SEND_MESSAGE);
        requestCallIntent.putExtra("summary", summary);
        requestCallIntent.putExtra("x_type", xType);
        requestCallIntent.putExtra("event_id", eventId);
        requestCallIntent.putExtra("rel_id", relId);
        requestCallIntent.putExtra("sender_dn", senderDn);
        requestCallIntent.putExtra("relation_dn", relDn);
        sInstance.mAppContext.startService(requestCallIntent);
    }

    /**
     * Same extras as the five-argument form plus "id", so the service can tell the forms apart by
     * whether the key is present.
     */
    public static void sendVaultEvent(String vaultType, String summary,
                                      String relId, String senderDn, String relDn,
                                      String id) {
        Intent requestCallIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        requestCallIntent.putExtra("op", IPubnubService.CMD_SEND_VAULT_EVENT);
        requestCallIntent.putExtra("summary", summary);
        requestCallIntent.putExtra("x_type", vaultType);
        requestCallIntent.putExtra("rel_id", relId);
        requestCallIntent.putExtra("sender_dn", senderDn);
        requestCallIntent.putExtra("relation_dn", relDn);
        requestCallIntent.putExtra("id", id);
        sInstance.mAppContext.startService(requestCallIntent);
    }

    /**
     * lastEventNumber goes under "event_id" as a long, while the call and message methods put a
     * String there. The service must therefore read this op's "event_id" with the long getter.
     * "sender" is the caller's argument, not the stored user name that subscribe sends.
     */
    public static void sendLogoutEvent(long lastEventNumber, @NonNull String sender,
                                       @NonNull String senderDn) {
        Intent logoutIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        logoutIntent.putExtra("op", IPubnubService.CMD_SEND_LOG_OUT_EVENT);
        logoutIntent.putExtra("event_id", lastEventNumber);
        logoutIntent.putExtra("sender", sender);
        logoutIntent.putExtra("sender_dn", senderDn);
        sInstance.mAppContext.startService(logoutIntent);
    }

    public static void updateAppSettings(@NonNull ArrayList<AppSetting> settings, @NonNull String sender,
                                         @NonNull String senderDn, String relDn) {
        Intent appsettingsIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        appsettingsIntent.putExtra("op", IPubnubService.CMD_UPDATE_APP_SETTINGS);
        appsettingsIntent.putExtra("sender", sender);
        appsettingsIntent.putExtra("sender_dn", senderDn);
        appsettingsIntent.putExtra("relation_dn", relDn);
        // The settings list goes in as a Serializable, so each AppSetting must be serializable;
        // relDn may be null.
        appsettingsIntent.putExtra("app_settings", settings);
        sInstance.mAppContext.startService(appsettingsIntent);
    }

    public static void updateESign(@NonNull String sender, @NonNull String senderDn,
                                   @NonNull String relationDn, @NonNull String relId,
                                   @Nullable String converseId, @Nullable String fileId) {
        // op 17. converseId goes under "m_id" and fileId under "file_id"; both may be null.
        Intent eSignIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        eSignIntent.putExtra("op", IPubnubService.CMD_E_SIGN_UPDATE);
        eSignIntent.putExtra("sender", sender);
        eSignIntent.putExtra("sender_dn", senderDn);
        eSignIntent.putExtra("relation_dn", relationDn);
        eSignIntent.putExtra("rel_id", relId);
        eSignIntent.putExtra("m_id", converseId);
        eSignIntent.putExtra("file_id", fileId);
        sInstance.mAppContext.startService(eSignIntent);
    }

    public static void updateESignStatus(@NonNull String recipient, @NonNull String recipientDn,
                                         @Nullable String senderDn,
                                         @NonNull String status, @NonNull String relId) {
        // op 18. Roles are swapped: recipient fills "sender" and "sender_dn", senderDn fills
        // "relation_dn", and relId goes under "rel_id".
        Intent eSignIntent = new Intent(sInstance.mAppContext, sInstance.mServiceClass);
        eSignIntent.putExtra("op", IPubnubService.CMD_E_SIGN_EVENT);
        eSignIntent.putExtra("rel_id", relId);
        eSignIntent.putExtra("sender", recipient);
        eSignIntent.putExtra("sender_dn", recipientDn);
        eSignIntent.putExtra("relation_dn", senderDn);
        // Only the status is added beyond the party fields; no "m_id" or "file_id" extras are
        // sent, unlike updateESign.
        eSignIntent.putExtra("e_sign_status", status);
        sInstance.mAppContext.startService(eSignIntent);
    }
}
