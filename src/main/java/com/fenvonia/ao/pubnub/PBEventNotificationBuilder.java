/*
 * Builds Android notifications for incoming Pubnub dashboard events and for ready media.
 * buildEventNotification picks a builder by event type, and each builder puts together a localised
 * title and text. It then hands them to buildBigNotification, which records the relation id in
 * preferences and attaches the event's sound. That method also wires a tap intent that opens the
 * login screen when the app is paused and the target screen otherwise.
 * buildReadyMediaUrlNotification stands apart and opens the player directly.
 */
package com.fenvonia.ao.pubnub;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.AppForeground;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.ChatActivity;
import com.fenvonia.ao.clean_architecture.presentation.sound.SoundEventManager;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.pubnub.models.CallEvent;
import com.fenvonia.ao.pubnub.models.MsgEvent;
import com.fenvonia.ao.pubnub.models.NotificationEvent;
import com.fenvonia.ao.pubnub.models.PubnubDashboardEvent;
import com.fenvonia.ao.pubnub.models.VaultEvent;
import com.fenvonia.ao.pubnub.models.textchat.TChatEvent;
import com.fenvonia.ao.ui.ContactActionsActivity;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.PlayerActivity;
import com.fenvonia.ao.utils.AONotificationManager;
import com.fenvonia.ao.utils.ActivityUtils;
import com.fenvonia.ao.utils.PrefsUtils;

public class PBEventNotificationBuilder {

    private static final String TAG = "PBEventNotificationBuilder";
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Chat, message and vault events are matched first. Every other event is cast to CallEvent, so
     * an event of any further type throws ClassCastException.
     */
    public static Notification buildEventNotification(@NonNull Context context, @NonNull PubnubDashboardEvent event) {
        if (event instanceof TChatEvent) {
            return buildChatNotification(context, (TChatEvent) event);
        } else if(event instanceof MsgEvent) {
            return buildMessageEventNotification(context, (MsgEvent) event);
        } else if(event instanceof VaultEvent) {
            return buildVaultFileAddEventNotification(context, (VaultEvent) event);
        } else {
            return buildCallEventNotification(context, (CallEvent) event);
        }
    }

    private static Notification buildCallEventNotification(Context context, CallEvent event) {
        AOApplication application = (AOApplication) context.getApplicationContext();
        String type = event.message.eventType;
        StringBuilder title = new StringBuilder();
        StringBuilder text = new StringBuilder();
        int notificationCode = ActivityUtils.NOTIFICATION_REQUEST_CODE_CALL;
        // Only a "hangingup" event gets a title, the localised missed-call text; any other call
        // type leaves the title empty. In both cases the text is the sender line.
        if ("hangingup".equals(type)) {
            title.append(application.getLocalisedString(R.string.misc_missed_call));
        }
        text.append(buildSenderTitle(context, event.senderDN));
        return buildBigNotification(context,
                title.toString(),
                text.toString(),
                notificationCode,
                event.message.getRelationId(),
                event.relDN,
                event.senderDN,
                event,
                ContactActionsActivity.class);
    }

    private static Notification buildMessageEventNotification(Context context, MsgEvent event) {
        AOApplication application = (AOApplication) context.getApplicationContext();
        String type = event.message.type;
        StringBuilder title = new StringBuilder();
        StringBuilder text = new StringBuilder();

        // Switching on a null type throws NullPointerException. A type other than the three listed
        // leaves both title and text empty, but a notification is still built.
        switch (type) {
            case "email":
                title.append(application.getLocalisedString(R.string.misc_email));
                text.append(generateMessage(context, event));
                break;
            case "sms":
                title.append(application.getLocalisedString(R.string.n_sms_received_text));
                text.append(generateMessage(context, event));
                break;
            case "recorded-message":
                title.append(application.getLocalisedString(R.string.misc_recording));
                text.append(buildSenderTitle(context, event.senderDN));
                break;
        }
        // Email gets its own notification code, while sms and recorded messages share the message
        // code. This also keeps their request codes apart from email's for the same relation.
        int notificationCode = ActivityUtils.NOTIFICATION_REQUEST_CODE_MESG;
        if(type.equals("email")) {
            notificationCode = ActivityUtils.NOTIFICATION_REQUEST_CODE_EMAIL;
        }

        return buildBigNotification(context,
                title.toString(),
                text.toString(),
                notificationCode,
                event.message.getRelationId(),
                event.relDN,
                event.senderDN,
                event,
                ContactActionsActivity.class);
    }

    /**
     * Returns the sender line, then a line break and the summary, but only when a summary is
     * present. Html.fromHtml strips the summary's markup, so "<b>Hi</b>" becomes "Hi".
     */
    private static StringBuilder generateMessage(Context context, @NonNull MsgEvent event) {
        StringBuilder builder = new StringBuilder();
        builder.append(buildSenderTitle(context, event.senderDN));
        if (!TextUtils.isEmpty(event.message.summary)) {
            String summary = Html.fromHtml(event.message.summary).toString();
            builder.append(LINE_SEPARATOR);
            builder.append(summary);
        }
        return builder;
    }

    private static Notification buildChatNotification(Context context, TChatEvent chatEvent) {
        AOApplication application = (AOApplication) context.getApplicationContext();
        // The converted event supplies two sender names: one for the sender line in the text and
        // the display name for the tap intent.
        NotificationEvent notificationEvent = NotificationEvent.from(chatEvent);
        StringBuilder text = new StringBuilder();
        String typeNotificationName = application.getLocalisedString(R.string.n_chat_message_received);
        // The message or new-file notice comes first and the sender line second, the reverse of
        // the email and sms order.
        text.append(buildSenderTextChatMessage(application, chatEvent))
                .append(LINE_SEPARATOR)
                .append(buildSenderTitle(context, notificationEvent.getSenderForTitle()));
        return buildBigNotification(context,
                typeNotificationName + "",
                text.toString(),
                ActivityUtils.NOTIFICATION_REQUEST_CODE_CHAT,
                chatEvent.message.relationId,
                chatEvent.relDN,
                notificationEvent.getSenderDisplayName(),
                chatEvent,
                ChatActivity.class);
    }

    /**
     * Joins the localised from-label and the sender with one space. A null sender is appended by
     * StringBuilder as the text "null".
     */
    private static String buildSenderTitle(Context context, String sender) {
        AOApplication application = (AOApplication) context.getApplicationContext();
        StringBuilder text = new StringBuilder(application.getLocalisedString(R.string.l_from));
        text.append(" ")
                .append(sender);
        return text.toString();
    }

    /**
     * A null or empty file list shows the message text. Any attached file, however many, replaces
     * the text with one localised new-file notice.
     */
    private static String buildSenderTextChatMessage(AOApplication application, TChatEvent chatEvent) {
        StringBuilder message = new StringBuilder();
        if(chatEvent.message.fileInfoList == null || chatEvent.message.fileInfoList.size() == 0) {
            message.append(chatEvent.message.getMessage());
        } else {
            message.append(application.getLocalisedString(R.string.n_notification_text_chat_new_file));
        }
        return message.toString();
    }

    private static Notification buildVaultFileAddEventNotification(Context context, VaultEvent event) {
        AOApplication application = (AOApplication) context.getApplicationContext();
        StringBuilder text = new StringBuilder();
        String typeNotificationName = application.getLocalisedString(R.string.n_vault_event_received);
        // The text is the event summary, a line break, then the localised by-label, a space and
        // the sender's display name.
        text.append(event.message.summary)
                .append(LINE_SEPARATOR)
                .append(application.getLocalisedString(R.string.l_by))
                .append(" ")
                .append(event.senderDN);
        return buildBigNotification(context,
                typeNotificationName + "",
                text.toString(),
                ActivityUtils.NOTIFICATION_REQUEST_CODE_VAULT,
                event.message.getRelationId(),
                event.relDN,
                event.senderDN,
                event,
                ContactActionsActivity.class);
    }

    private static Notification buildBigNotification(Context context, String title, String text, int notificationCode,
                                                     String relationId, String relatName,
                                                     String senderDn,
                                                     @NonNull PubnubDashboardEvent dashboardEvent, Class activity) {
        // Stored on every build, so preferences hold the relation of the most recently built
        // notification, not necessarily the one the user taps.
        PrefsUtils.setNotificationRelId(relationId);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "CHANNEL_DEFAULT");
        builder.setSmallIcon(AONotificationManager.getNotificationIcon());
        builder.setContentTitle(title);
        builder.setContentText(text);
        // Sound is left out of these defaults because SoundEventManager sets it for the event just
        // below.
        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        builder.setAutoCancel(true);
        SoundEventManager.setNotificationSound(context, builder, dashboardEvent);
        Intent intent;
        boolean isAppInBackground = AppForeground.get(context).isAppPaused();
        // While the app is paused, the tap opens LoginActivity with the sender and notification
        // code as extras instead of the target activity. Otherwise the target activity opens
        // directly.
        if(isAppInBackground) {
            intent = new Intent(context, LoginActivity.class);
            intent.putExtra(Params.SENDER_DN, senderDn);
            intent.putExtra("notification_request_code", notificationCode);
        } else {
            intent = new Intent(context, activity);
        }
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target and drops the
        // activities above it. The extras then reach it through onNewIntent rather than through a
        // new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("rel_id", relationId);
        // getRelDN resolves rel_name, so a relation named after the current user shows the sender
        // instead.
        intent.putExtra("rel_name", getRelDN(relatName, senderDn));
        // The request code comes from the relation and notification code, so FLAG_CANCEL_CURRENT
        // only replaces the PendingIntent of an earlier notification of the same relation and kind.
        int requestCode = (relationId + notificationCode).hashCode();
        // The int is appended to the string before hashing. For example, relation "r1" with code 3
        // hashes "r13", and a null relation id gives "null3".
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

    /**
     * Compares the relation's display name with the user's stored personal name. When they match,
     * the sender's name is returned instead; a null relationDN throws NullPointerException.
     */
    private static String getRelDN(@NonNull String relationDN, @NonNull String senderDN) {
        String userPersonalName = PrefsUtils.getUserPersonalName();
        if(relationDN.equals(userPersonalName)) {
            return senderDN;
        }
        return relationDN;
    }

    /**
     * Opens PlayerActivity on fileInfo.stream, with full defaults (sound, vibration, lights),
     * unlike the event notifications. It targets another class, so its request code 0 does not
     * cancel those.
     */
    public static Notification buildReadyMediaUrlNotification(Context context, String title, String text, FileInfo fileInfo) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "CHANNEL_DEFAULT");
        builder.setSmallIcon(AONotificationManager.getNotificationIcon());
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        builder.setAutoCancel(true);
        Intent intent = new Intent(context, PlayerActivity.class);
        // fileInfo must be non-null; its stream, name and MIME type are passed as extras under
        // these keys.
        intent.putExtra("_uri", fileInfo.stream);
        intent.putExtra("ARG_FILE_NAME", fileInfo.name);
        intent.putExtra("ARG_TYPE", fileInfo.getMimeType());
        // Every media notification uses request code 0 for PlayerActivity, and extras do not tell
        // PendingIntents apart. So a newer media notification cancels the intent held by an older
        // one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }
}
