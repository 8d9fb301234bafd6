/*
 * Each static method writes one log line under the tag Analytics: warnings for empty or
 * unparseable events and for private type messages, and errors for throwables and messages.
 * setUserInfo keeps the user name in static state, and prefix() puts it before every later entry,
 * so entries written before that call, or after a null user, carry no name.
 */
package com.fenvonia.ao;

import android.util.Log;

import com.fenvonia.ao.io.models.user.UserInfo;
import com.fenvonia.ao.pubnub.models.internal.PrivateTypeEvent;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;

/**
 * Records unexpected data and errors for later diagnosis. It writes what it is given to the log.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    /**
     * Null until setUserInfo gets a user with a name, and again after a null user; while null,
     * entries get no prefix.
     */
    private static String sUserName;

    /**
     * The user named in later entries.
     */
    public static void setUserInfo(UserInfo userInfo) {
        sUserName = userInfo == null ? null : userInfo.userName;
        Log.i(TAG, "user: " + sUserName);
    }

    public static void logEmptyEvent(String itemId, String type, String relationId, String role,
                                     String sender, String time) {
        Log.w(TAG, prefix() + "empty event: item_id=" + itemId + ", type=" + type
                + ", relation_id=" + relationId + ", role=" + role + ", sender=" + sender
                + ", time=" + time);
    }

    public static void logEmptyPubnubEvent(String event) {
        Log.w(TAG, prefix() + "empty pubnub event: " + event);
    }

    public static void logEmptyPubnubEvent(PNMessageResult message) {
        Log.w(TAG, prefix() + "empty pubnub message on channel " + message.getChannel()
                + ", publisher " + message.getPublisher() + ", timetoken " + message.getTimetoken());
    }

    public static void logParseErrorPubnubEvent(String action, String errorMessage) {
        Log.w(TAG, prefix() + "pubnub event " + action + " can't be parsed: " + errorMessage);
    }

    public static void logPrivateTypeMessageEvent(PrivateTypeEvent event) {
        // A null event still leaves one warning line rather than failing.
        if (event == null) {
            Log.w(TAG, prefix() + "private type event: null");
            return;
        }
        // A null message inside the event is logged as private-type=null.
        Log.w(TAG, prefix() + "private type event: sender=" + event.sender + ", senderDN="
                + event.senderDN + ", relDN=" + event.relDN + ", deviceId=" + event.deviceId
                + ", private-type=" + (event.message == null ? null : event.message.privateType));
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, prefix() + "error", throwable);
    }

    public static void logErrorMessage(String message) {
        Log.e(TAG, prefix() + message);
    }

    private static String prefix() {
        // For a user named u1 this gives "[u1] ", so logError writes "[u1] error" followed by the
        // stack trace.
        return sUserName == null ? "" : "[" + sUserName + "] ";
    }
}
