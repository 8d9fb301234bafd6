/*
 * Runs a foreground Android service that owns one PubNub client, keeps it subscribed to the user's
 * chat channels and relays traffic in both directions. Other components send it start intents
 * whose "op" extra selects a command. The subscribe command builds the client from keys in the
 * extras and subscribes to one public channel per stored relationship, plus the sender's private
 * and misc channels. Every other command turns extras into an event object and publishes it.
 * Incoming messages reach mSubscribeCallback, are routed by channel name and re-sent as broadcasts
 * limited to this app's package; presence and hereNow results become presence broadcasts.
 * mCompanyIdent and mSender, set by the subscribe command, feed every channel name, and publish
 * does nothing until that command has created a client.
 */
package com.fenvonia.ao.pubnub;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.Analytics;
import com.fenvonia.ao.R;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.pubnub.models.CallEvent;
import com.fenvonia.ao.pubnub.models.MsgEvent;
import com.fenvonia.ao.pubnub.models.VaultEvent;
import com.fenvonia.ao.pubnub.models.e_sign.ESignEvent;
import com.fenvonia.ao.pubnub.models.e_sign.ESignPrivateUpdate;
import com.fenvonia.ao.pubnub.models.internal.PrivateTypeEvent;
import com.fenvonia.ao.pubnub.models.internal.UpdateFlagPrivateEvent;
import com.fenvonia.ao.pubnub.models.internal.UpdateNotePrivateEvent;
import com.fenvonia.ao.pubnub.models.preference.PreferencesEvent;
import com.fenvonia.ao.pubnub.models.textchat.TChatEvent;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.utils.AONotificationManager;
import com.fenvonia.ao.utils.ApplicationUtils;
import com.fenvonia.ao.utils.TextChatManager;
import com.fenvonia.ao.utils.Utils;
import com.pubnub.api.PNConfiguration;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.PNCallback;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNReconnectionPolicy;
import com.pubnub.api.models.consumer.PNPublishResult;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.presence.PNHereNowChannelData;
import com.pubnub.api.models.consumer.presence.PNHereNowOccupantData;
import com.pubnub.api.models.consumer.presence.PNHereNowResult;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The CMD_ op codes used in onNewCommand are not declared here, so they come from the
 * IPubnubService interface this class implements.
 */
public class PubnubService extends Service implements IPubnubService {
    private static final String TAG = "PubnubService";

    /**
     * Null until the first subscribe command and again after onDestroy; publish and unsubscribeAll
     * return early on null, so send commands that arrive before a subscribe are dropped.
     */
    private PubNub mPubnub;
    /**
     * Holds the full names of the public channels, one per relationship row. It is rebuilt on
     * every subscribe and reused by hereNow and by unsubscribe, so it has to match what was
     * actually subscribed.
     */
    private final HashSet<String> mPublicChannelSet = new HashSet<>();
    /**
     * Set from the subscribe extras in init. Together with mSender it forms the private and misc
     * channel names, and it prefixes every public channel name.
     */
    private String mCompanyIdent;
    /**
     * Used as the client's UUID, so presence and hereNow report this user under this value, and it
     * is stamped as the sender on every outgoing event.
     */
    private String mSender;
    /**
     * Id of the last log-out event published by this process. Being static, it outlives a single
     * service instance, and handlePrivateChannelEvent compares against it to skip the echo of that
     * event. It starts at zero.
     */
    public static long LAST_PRIVATE_EVENT_ID = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        String notificationText = ((AOApplication) getApplication()).getLocalisedString(R.string.n_notification_pubnub_service_running);
        Notification notification = ApplicationUtils.getNotificationManager(this).buildNotification(notificationText, getPendingIntent());
        // Running in the foreground keeps the subscription alive while the app is in the
        // background; tapping the notification opens LoginActivity through getPendingIntent.
        startForeground(AONotificationManager.ID_FOREGROUND, notification);
    }

    @Override
    public void onDestroy() {
        if (mPubnub != null) {
            // The listener is removed before stopping, so no further message or presence callbacks
            // reach this instance once it is being destroyed.
            mPubnub.removeListener(mSubscribeCallback);
            // stop, not destroy: destroy also cancels calls in flight, such as the leave that
            // op 3 has just sent.
            mPubnub.stop();
            mPubnub = null;
        }
        super.onDestroy();
    }

    private PendingIntent getPendingIntent() {
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already on the task instead of stacking
        // a new copy, and FLAG_UPDATE_CURRENT refreshes any existing PendingIntent with request
        // code 0.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart by the system delivers a null intent. In that case nothing is rebuilt,
        // and the new instance stays without a client until a subscribe command arrives.
        if (intent != null) {
            onNewCommand(intent);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which leads to
        // the null-intent case above.
        return START_STICKY;
    }

    private void onNewCommand(Intent intent) {
        try {
            String msg;
            // A missing "op" reads as -1. Any value that matches no case is ignored without
            // logging.
            switch (intent.getIntExtra("op", -1)) {
                case CMD_SUBSCRIBE:
                    // init has to run first because it sets mCompanyIdent and mSender, which every
                    // later step uses to build channel names. populatePublicChannels must also
                    // finish before subscribePublicChannels, which reads the set it fills.
                    init(intent.getExtras());
                    // Called on the client init has just built, before any of the three subscribe
                    // calls that follow.
                    mPubnub.unsubscribeAll();
                    populatePublicChannels();
                    subscribePublicChannels();
                    subscribePrivateChannel();
                    subscribeMiscChannel();
                    break;
                case CMD_UNSUBSCRIBE_AND_STOP:
                    unsubscribeAll();
                    stopSelf();
                    break;
                case CMD_OBTAIN_CHANNEL_STATUSES:
                    obtainChannelStatuses();
                    break;
                case CMD_SEND_TC_MESG:
                    String relId = intent.getStringExtra("rel_id");
                    String localeMsgId = intent.getStringExtra("event_id");
                    msg = intent.getStringExtra("message");
                    final long timestamp = intent.getLongExtra("timestamp", 0);
                    String senderDN = intent.getStringExtra("sender_dn");
                    String relationName = intent.getStringExtra("relation_dn");
                    // The extra is cast to a raw ArrayList, so its element type is not checked
                    // here; a null or empty list selects the plain-text message builder.
                    ArrayList fileInfoList = (ArrayList) intent.getSerializableExtra("file-info-list");
                    TChatEvent chatEvent;
                    if (fileInfoList != null && !fileInfoList.isEmpty()) {
                        // Only attachment messages read "m_id", which is passed through to the
                        // attachment builder.
                        String mIdentity = intent.getStringExtra("m_id");
                        chatEvent = TextChatManager.getInstance(this)
                                .buildChatTextAttachmentMessage(msg,
                                        mIdentity,
                                        localeMsgId,
                                        relId,
                                        timestamp,
                                        fileInfoList,
                                        senderDN,
                                        relationName,
                                        mSender);
                    } else {
                        chatEvent = TextChatManager.getInstance(this)
                                .buildChatTextMessage(msg,
                                        localeMsgId,
                                        relId,
                                        timestamp,
                                        senderDN,
                                        relationName,
                                        mSender);
                    }
                    // Chat messages go to the relationship's public channel, where every member
                    // subscribed to that relationship receives them, including this client.
                    publish(PubnubUtils.getPublicChannelName(mCompanyIdent, relId), chatEvent);
                    break;
                case CMD_UPDATE_TC_MESG_RECEIVE_STATE:
                    relId = intent.getStringExtra("rel_id");
                    TChatEvent textChatEvent = (TChatEvent) intent.getSerializableExtra("text_chat_event");
                    // The received event is rewritten with this sender's delivery state and sent
                    // back on the same public channel, so the original author can see it was
                    // received.
                    chatEvent = TextChatManager.getInstance(this).updateDeliveryStatus(textChatEvent, mSender);
                    publish(PubnubUtils.getPublicChannelName(mCompanyIdent, relId), chatEvent);
                    break;
                case CMD_CALL_REQUEST:
                    relId = intent.getStringExtra("rel_id");
                    localeMsgId = intent.getStringExtra("event_id");
                    senderDN = intent.getStringExtra("sender_dn");
                    relationName = intent.getStringExtra("relation_dn");
                    // Only the call request takes its type from the caller. Reject, accept,
                    // hang-up and left-meeting each send a fixed status string: "userbusy",
                    // "accepted", "hangingup" and "leftmeeting".
                    String chatType = intent.getStringExtra("call_type");
                    CallEvent callEvent = new CallEvent(relId, mSender, senderDN, relationName, localeMsgId, chatType, false);
                    publish(PubnubUtils.getPublicChannelName(mCompanyIdent, relId), callEvent);
                    break;
                case CMD_CALL_REJECT:
                    relId = intent.getStringExtra("rel_id");
                    localeMsgId = intent.getStringExtra("event_id");
                    senderDN = intent.getStringExtra("sender_dn");
                    relationName = intent.getStringExtra("relation_dn");
                    callEvent = new CallEvent(relId, mSender, senderDN, relationName, localeMsgId, "userbusy", false);
                    publish(PubnubUtils.getPublicChannelName(mCompanyIdent, relId), callEvent);
                    break;
                case CMD_CALL_ACCEPT:
                    relId = intent.getStringExtra("rel_id");
                    localeMsgId = intent.getStringExtra("event_id");
                    senderDN = intent.getStringExtra("sender_dn");
                    relationName = intent.getStringExtra("relation_dn");
                    callEvent = new CallEvent(relId, mSender, senderDN, relationName, localeMsgId, "accepted", false);
                    publish(PubnubUtils.getPublicChannelName(mCompanyIdent, relId), callEvent);
                    break;
                case CMD_CALL_HANG_UP:
                    relId = intent.getStringExtra("rel_id");
                    localeMsgId = intent.getStringExtra("event_id");
                    senderDN = intent.getStringExtra("sender_dn");
                    relationName = intent.getStringExtra("relation_dn");
                    callEvent = new CallEvent(relId, mSender, senderDN, relationName, localeMsgId, "hangingup", false);
                    publish(PubnubUtils.getPublicChannelName(mCompanyIdent, relId), callEvent);
                    break;
                case CMD_SEND_PRIVATE_UPDATE:
                    String updateType = intent.getStringExtra("update");
                    String itemType = intent.getStringExtra("item_type");
                    String itemId = intent.getStringExtra("id");
                    relId = intent.getStringExtra("rel_id");
                    String noteValue = intent.getStringExtra("note_value");
                    boolean flag = intent.getBooleanExtra("flag_value", false);
                    Object payload;
                    // "note_update" carries the note text, and any other update type becomes a
                    // flag event carrying the boolean and this device's id. Both name the item
                    // through PubnubUtils.formatPrivateEventEntry(itemType, itemId, relId).
                    if ("note_update".equals(updateType)) {
                        payload = new UpdateNotePrivateEvent(mSender, "update", updateType, PubnubUtils.formatPrivateEventEntry(itemType, itemId, relId), noteValue);
                    } else {
                        payload = new UpdateFlagPrivateEvent(mSender, Utils.getDeviceId(this), "update", updateType, PubnubUtils.formatPrivateEventEntry(itemType, itemId, relId), flag);
                    }
                    // Private updates go to the sender's own private channel, so they reach the
                    // same user's other sessions rather than the relationship.
                    publish(PubnubUtils.getPrivateChannelName(mCompanyIdent, mSender), payload);
                    break;
                case CMD_SEND_VAULT_EVENT:
                    // The event is stamped with the local clock when the command runs, not with a
                    // time supplied by the caller.
                    long localTimeStamp = System.currentTimeMillis();
                    String xType = intent.getStringExtra("x_type");
                    String summary = intent.getStringExtra("summary");
                    relId = intent.getStringExtra("rel_id");
                    senderDN = intent.getStringExtra("sender_dn");
                    relationName = intent.getStringExtra("relation_dn");
                    itemId = intent.getStringExtra("id");
                    VaultEvent vaultEvent = new VaultEvent(localTimeStamp, xType, summary, mSender, senderDN,
                            relationName, relId, itemId);
                    publish(PubnubUtils.getPublicChannelName(mCompanyIdent, relId), vaultEvent);
                    break;
                case CMD_SEND_MESSAGE:
                    localTimeStamp = System.currentTimeMillis();
                    xType = intent.getStringExtra("x_type");
                    localeMsgId = intent.getStringExtra("event_id");
                    relId = intent.getStringExtra("rel_id");
                    summary = intent.getStringExtra("summary");
                    senderDN = intent.getStringExtra("sender_dn");
                    relationName = intent.getStringExtra("relation_dn");
                    MsgEvent msgEevent = new MsgEvent(localTimeStamp, xType, relId, localeMsgId, summary, mSender, senderDN, relationName);
                    publish(PubnubUtils.getPublicChannelName(mCompanyIdent, relId), msgEevent);
                    break;
                case CMD_SEND_LOG_OUT_EVENT:
                    // The log-out event's id is read as a long from "event_id", defaulting to 0.
                    // The "sender" extra lands in the reused xType variable.
                    localTimeStamp = intent.getLongExtra("event_id", 0);
                    xType = intent.getStringExtra("sender");
                    String senderDn = intent.getStringExtra("sender_dn");
                    // The id is stored before publishing, so the echo arriving back on the private
                    // channel is recognised. For example, with event_id 1700 this device ignores
                    // an incoming log_out with id 1700, while another session's log_out with a
                    // different id still triggers the LOG_OUT broadcast.
                    LAST_PRIVATE_EVENT_ID = localTimeStamp;
                    PrivateTypeEvent privateTypeEvent = new PrivateTypeEvent(localTimeStamp, "log_out", xType, senderDn, "");
                    publish(PubnubUtils.getPrivateChannelName(mCompanyIdent, mSender), privateTypeEvent);
                    break;
                case CMD_UPDATE_APP_SETTINGS:
                    xType = intent.getStringExtra("sender");
                    senderDN = intent.getStringExtra("sender_dn");
                    relationName = intent.getStringExtra("relation_dn");
                    // The settings list is again a raw ArrayList. It is published on the private
                    // channel, so the user's other sessions receive it as an "app_settings"
                    // private event.
                    ArrayList appSettings = (ArrayList) intent.getSerializableExtra("app_settings");
                    PreferencesEvent prefEvent = new PreferencesEvent(xType, senderDN, relationName, appSettings);
                    publish(PubnubUtils.getPrivateChannelName(mCompanyIdent, mSender), prefEvent);
                    break;
                case CMD_CALL_LEFT_MEETING:
                    relId = intent.getStringExtra("rel_id");
                    localeMsgId = intent.getStringExtra("event_id");
                    senderDN = intent.getStringExtra("sender_dn");
                    relationName = intent.getStringExtra("relation_dn");
                    callEvent = new CallEvent(relId, mSender, senderDN, relationName, localeMsgId, "leftmeeting", false);
                    publish(PubnubUtils.getPublicChannelName(mCompanyIdent, relId), callEvent);
                    break;
                case CMD_E_SIGN_UPDATE:
                    localTimeStamp = System.currentTimeMillis();
                    xType = intent.getStringExtra("sender");
                    senderDN = intent.getStringExtra("sender_dn");
                    relationName = intent.getStringExtra("relation_dn");
                    // The "m_id" extra is stored in the reused msg variable and passed to
                    // ESignPrivateUpdate together with the file id.
                    msg = intent.getStringExtra("m_id");
                    relId = intent.getStringExtra("rel_id");
                    String fileId = intent.getStringExtra("file_id");
                    ESignPrivateUpdate eSignUPdate = new ESignPrivateUpdate(xType, senderDN, relationName, localTimeStamp, relId, msg, fileId);
                    publish(PubnubUtils.getPrivateChannelName(mCompanyIdent, mSender), eSignUPdate);
                    break;
                case CMD_E_SIGN_EVENT:
                    relId = intent.getStringExtra("rel_id");
                    xType = intent.getStringExtra("sender");
                    senderDN = intent.getStringExtra("sender_dn");
                    relationName = intent.getStringExtra("relation_dn");
                    String action = intent.getStringExtra("e_sign_status");
                    ESignEvent eSignEvent = new ESignEvent(action, xType, senderDN, relationName);
                    // An e-sign status change goes to the relationship's public channel. An e-sign
                    // update goes to the sender's private channel instead.
                    publish(PubnubUtils.getPublicChannelName(mCompanyIdent, relId), eSignEvent);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Analytics.logError(e);
        }
    }

    private void init(Bundle bundle) {
        // The old client is torn down before the fields are overwritten, because unsubscribeAll
        // builds the channel names from the current mCompanyIdent and mSender.
        if (mPubnub != null) {
            unsubscribeAll();
            mPubnub.removeListener(mSubscribeCallback);
            mPubnub.stop();
        }
        String subscribeKey = bundle.getString("subscribe_key");
        String publishKey = bundle.getString("publish_key");
        String cipherKey = bundle.getString("cipher_key");
        String authKey = bundle.getString("auth_key");
        String pam = bundle.getString("pam");
        mSender = bundle.getString("sender");
        mCompanyIdent = bundle.getString("company_ident");
        // TLS is forced on. The sender is the UUID that peers see in presence. The connect timeout
        // is 10, in the SDK's timeout unit, and dropped connections are retried under the linear
        // reconnection policy.
        PNConfiguration configuration = new PNConfiguration()
                .setSubscribeKey(subscribeKey)
                .setPublishKey(publishKey)
                .setCipherKey(cipherKey)
                .setSecure(true)
                .setUuid(mSender)
                .setConnectTimeout(10)
                .setReconnectionPolicy(PNReconnectionPolicy.LINEAR);
        // The auth key is applied only when the "pam" extra is exactly "Y"; any other value,
        // including null, leaves it unset.
        if ("Y".equals(pam)) {
            configuration.setAuthKey(authKey);
        }
        // The origin ("host[:port]") is a setting: the SDK default unless ao.pubnub.origin is set.
        String origin = System.getProperty("ao.pubnub.origin");
        if (origin != null) {
            configuration.setOrigin(origin);
        }
        mPubnub = new PubNub(configuration);

        // The listener is attached before any subscribe call, so the first delivered messages are
        // not missed.
        mPubnub.addListener(mSubscribeCallback);
    }

    private void populatePublicChannels() {
        // Clearing first means relationships that were removed since the last subscribe no longer
        // get a channel.
        mPublicChannelSet.clear();
        Cursor cursor = getContentResolver().query(AoContract.RelationshipsContract.CONTENT_URI, null, null, null, null);
        // A null cursor leaves the set empty. On an empty cursor moveToFirst fails, isAfterLast is
        // true and the loop body never runs.
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String relId = cursor.getString(cursor.getColumnIndex("rel_id"));
                // Because the set removes duplicates, two rows with the same rel_id produce one
                // channel.
                mPublicChannelSet.add(PubnubUtils.getPublicChannelName(mCompanyIdent, relId));
                cursor.moveToNext();
            }
            cursor.close();
        }
    }

    private void subscribePublicChannels() {
        // Public channels are the only ones subscribed with presence, so join and leave events
        // arrive only for relationships, never for the private or misc channel.
        mPubnub.subscribe().channels(new ArrayList<>(mPublicChannelSet)).withPresence().execute();
    }

    private void subscribePrivateChannel() {
        mPubnub.subscribe().channels(Arrays.asList(PubnubUtils.getPrivateChannelName(mCompanyIdent, mSender))).execute();
    }

    private void subscribeMiscChannel() {
        mPubnub.subscribe().channels(Arrays.asList(PubnubUtils.getMiscChannelName(mCompanyIdent, mSender))).execute();
    }

    private void obtainChannelStatuses() {
        // The hereNow request is skipped when no public channels are known, and in that case no
        // presence broadcasts are sent at all.
        if (mPublicChannelSet.size() > 0) {
            mPubnub.hereNow()
                    .channels(new ArrayList<>(mPublicChannelSet))
                    .includeState(true)
                    .includeUUIDs(true)
                    .async(mHereNowCallback);
        }
    }

    /**
     * Publishing is asynchronous, and the message object is handed to the SDK to serialise.
     * Failures are only logged and reported; there is no retry, and the caller is never told.
     */
    private void publish(String channel, Object object) throws JSONException {
        if (mPubnub == null)
            return;
        mPubnub.publish().message(object).channel(channel).async(new PNCallback<PNPublishResult>() {
            @Override
            public void onResponse(PNPublishResult result, PNStatus status) {
                if (status.isError()) {
                    // The failure text falls back to "Unknown error" unless the status has a full
                    // throwable message chain.
                    String errorMessage = "Error when publish pubnub message: " + (hasErrorMessage(status) ? status.getErrorData().getThrowable().getMessage() : "Unknown error");
                    Log.e(TAG, errorMessage);
                    Analytics.logErrorMessage(errorMessage);
                }
            }

            // Each link of the chain is checked in turn, so a status with no error data or no
            // throwable cannot throw while the failure is being logged.
            boolean hasErrorMessage(PNStatus status) {
                return status != null && status.getErrorData() != null && status.getErrorData().getThrowable() != null && status.getErrorData().getThrowable().getMessage() != null;
            }
        });
    }

    private void unsubscribeAll() {
        if (mPubnub == null)
            return;
        // Unsubscribes the public channels from the current set, plus the private and misc channel
        // names built from the current fields.
        mPubnub.unsubscribe()
                .channels(new ArrayList<>(mPublicChannelSet))
                .channels(Arrays.asList(PubnubUtils.getPrivateChannelName(mCompanyIdent, mSender)))
                .channels(Arrays.asList(PubnubUtils.getMiscChannelName(mCompanyIdent, mSender)))
                .execute();
    }

    private void handlePublicChannelEvent(String message) throws JSONException {
        Log.d(TAG, this.toString());
        // A payload that is not a JSON object, or that lacks a "type" field, throws JSONException,
        // which the message callback catches and reports.
        JSONObject jsonObject = new JSONObject(message);
        String messageType = jsonObject.getString("type");
        Intent intent = new Intent();
        // Each recognised type is re-broadcast with the raw JSON under "public_message", so
        // receivers parse it themselves. Unknown types are only logged.
        switch (messageType) {
            case "call-event":
                intent.setAction("com.alwaysorg.chatfoss.pubnub.CALL_EVENT");
                intent.putExtra("public_message", message);
                // setPackage restricts delivery to receivers inside this app.
                intent.setPackage(getApplicationContext().getPackageName());
                sendBroadcast(intent);
                break;
            // Account events on a public channel are accepted but produce no broadcast.
            case "acc-event":
                // No action defined
                break;
            case "msg-event":
                intent.setAction("com.alwaysorg.chatfoss.pubnub.MESSAGE_EVENT");
                intent.putExtra("public_message", message);
                intent.setPackage(getApplicationContext().getPackageName());
                sendBroadcast(intent);
                break;
            case "chat-event":
                intent.setAction("com.alwaysorg.chatfoss.pubnub.CHAT_EVENT_MESSAGE");
                intent.putExtra("public_message", message);
                intent.setPackage(getApplicationContext().getPackageName());
                sendBroadcast(intent);
                break;
            case "vault-event":
                intent.setAction("com.alwaysorg.chatfoss.pubnub.VAULT_EVENT");
                intent.putExtra("public_message", message);
                intent.setPackage(getApplicationContext().getPackageName());
                sendBroadcast(intent);
                break;
            case "esign-event":
                intent.setAction("com.alwaysorg.chatfoss.pubnub.E_SIGN_EVENT");
                intent.putExtra("public_message", message);
                intent.setPackage(getApplicationContext().getPackageName());
                sendBroadcast(intent);
                break;
            default:
                Log.w(TAG, "[PUBNUB] UNKNOWN PUBNUB EVENT: " + message);
                break;
        }
    }

    private void handlePrivateChannelEvent(String message) {
        PrivateTypeEvent privateTypeEvent = null;
        try {
            // The whole payload is parsed as a PrivateTypeEvent. A parse failure lands in the
            // IOException handler and is reported, and no broadcast is sent.
            privateTypeEvent = AOApplication.getJsonParser().readValue(message, PrivateTypeEvent.class);
            Intent intent = new Intent();
            // If message or privateType is null, the dereference or the string switch throws
            // NullPointerException, which the second catch reports. Private types not listed here
            // are ignored.
            switch (privateTypeEvent.message.privateType) {
                case "update":
                    intent.setAction("com.alwaysorg.chatfoss.pubnub.UPDATE");
                    intent.putExtra("message", message);
                    intent.setPackage(getApplicationContext().getPackageName());
                    sendBroadcast(intent);
                    break;
                // stop_ringing is recognised but triggers no broadcast.
                case "stop_ringing":
                    break;
                case "app_settings":
                    intent.setAction("com.alwaysorg.chatfoss.pubnub.APP_SETTINGS");
                    intent.putExtra("message", message);
                    intent.setPackage(getApplicationContext().getPackageName());
                    sendBroadcast(intent);
                    break;
                case "log_out":
                    // Ignore the log-out event this device published itself
                    if (privateTypeEvent.message.id != LAST_PRIVATE_EVENT_ID) {
                        intent.setAction("com.alwaysorg.chatfoss.pubnub.LOG_OUT");
                        intent.setPackage(getApplicationContext().getPackageName());
                        sendBroadcast(intent);
                    }
                    break;
                case "esign_update":
                    // Private e-sign updates reuse the public E_SIGN_EVENT action but put the JSON
                    // under "message" rather than "public_message", so receivers can tell the two
                    // sources apart by the extra's key.
                    intent.setAction("com.alwaysorg.chatfoss.pubnub.E_SIGN_EVENT");
                    intent.putExtra("message", message);
                    intent.setPackage(getApplicationContext().getPackageName());
                    sendBroadcast(intent);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "Error while parse pubnub private channel message");
            Analytics.logError(e);
        } catch (NullPointerException e) {
            // Reports the parsed event, which can itself be null, instead of the exception.
            Analytics.logPrivateTypeMessageEvent(privateTypeEvent);
        }
    }

    /**
     * Misc-channel payloads are forwarded without any parsing or type check, all under a single
     * action.
     */
    private void handleMiscChannelEvent(String message) {
        Intent intent = new Intent();
        intent.setAction("com.alwaysorg.chatfoss.pubnub.ACCOUNT_MANAGE");
        intent.putExtra("public_message", message);
        intent.setPackage(getApplicationContext().getPackageName());
        sendBroadcast(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only through start
        // intents.
        return null;
    }

    private SubscribeCallback mSubscribeCallback = new SubscribeCallback() {
        @Override
        public void status(PubNub pubnub, PNStatus status) {

        }

        @Override
        public void message(PubNub pubnub, PNMessageResult message) {
            // A message with a null payload is reported and not routed any further.
            if (message.getMessage() == null) {
                Analytics.logEmptyPubnubEvent(message);
            } else {
                try {

                    // The channel is compared case-insensitively, first against the private name
                    // and then the misc name, and anything else is treated as a public
                    // relationship channel.
                    if (message.getChannel().equalsIgnoreCase(PubnubUtils.getPrivateChannelName(mCompanyIdent, mSender))) {
                        handlePrivateChannelEvent(message.getMessage().toString());
                    } else if (message.getChannel().equalsIgnoreCase(PubnubUtils.getMiscChannelName(mCompanyIdent, mSender))) {
                        handleMiscChannelEvent(message.getMessage().toString());
                    } else {
                        // Only the public handler declares JSONException; the private handler
                        // catches its own parse errors.
                        handlePublicChannelEvent(message.getMessage().toString());
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                    Analytics.logError(e);
                }
            }
        }

        @Override
        public void presence(PubNub pubnub, PNPresenceEventResult presence) {
            // Presence events arrive only for the public channels, which are the only ones
            // subscribed with presence.
            Intent intent = new Intent();
            intent.setAction("com.alwaysorg.chatfoss.pubnub.NEW_PRESENCE_EVENT");
            intent.putExtra("uuid", presence.getUuid());
            // Only an event of "join" sets joined_status to true. Every other event, such as a
            // leave or a timeout, broadcasts false for that UUID.
            intent.putExtra("joined_status", "join".equalsIgnoreCase(presence.getEvent()));
            intent.setPackage(getApplicationContext().getPackageName());
            sendBroadcast(intent);
        }
    };

    private PNCallback<PNHereNowResult> mHereNowCallback = new PNCallback<PNHereNowResult>() {
        @Override
        public void onResponse(PNHereNowResult result, PNStatus status) {
            // A failed request is only logged, so receivers keep whatever presence state they
            // already had.
            if (status.isError()) {
                Log.e(TAG, "[PUBNUB] HereNow request failed.");
                Analytics.logErrorMessage("[PUBNUB] HereNow request failed.");
            } else {
                // The set removes duplicates across channels within one response. For example, if
                // user U occupies channels A and B, only one join broadcast is sent for U. Users
                // who are absent get no broadcast, and this callback never reports false.
                final HashSet<String> alreadyJoinedSet = new HashSet<>();
                Map<String, PNHereNowChannelData> channels = result.getChannels();
                for (PNHereNowChannelData value : channels.values()) {
                    final List<PNHereNowOccupantData> occupantData = value.getOccupants();
                    for (PNHereNowOccupantData occupant : occupantData) {
                        if (!alreadyJoinedSet.contains(occupant.getUuid())) {
                            Intent intent = new Intent();
                            intent.setAction("com.alwaysorg.chatfoss.pubnub.NEW_PRESENCE_EVENT");
                            intent.putExtra("uuid", occupant.getUuid());
                            intent.putExtra("joined_status", true);
                            intent.setPackage(getApplicationContext().getPackageName());
                            sendBroadcast(intent);
                            alreadyJoinedSet.add(occupant.getUuid());
                        }
                    }
                }
            }
        }
    };

}
