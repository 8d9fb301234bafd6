/*
 * Wraps the system notification service so the app can post, replace and cancel its notifications
 * on one low-importance channel, which the constructor registers on Android O and later. Plain
 * notifications are built fresh on each call with the app name as title, auto-cancel and a content
 * intent. Progress notifications reuse one cached builder under the fixed ID_PROGRESS id, so
 * sendProgressNotification must run before updateProgressNotification.
 */
package com.fenvonia.ao.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fenvonia.ao.R;

public class AONotificationManager {

    /**
     * Ids passed to notify and cancel; posting again with an id that is still shown replaces that
     * notification instead of adding another.
     */
    public static final int ID_PUBNUB_EVENT_RECEIVED = 1005000;
    public static final int ID_EMAIL_RECEIVED = 1005001;
    public static final int ID_RECORD_MSG_RECEIVED = 1005002;

    public static final int ID_CHAT_MSG_RECEIVED = 1005003;
    public static final int ID_FILE_RECEIVED = 1005004;
    public static final int ID_VAULT_FOLDER_CREATED = 1005005;
    public static final int ID_FILE_ADDED = 1005006;
    public static final int ID_PROGRESS = 1005007;
    public static final int ID_READY_MEDIA_URL = 1005008;
    public static final int ID_MESSAGE = 2;
    public static final int ID_FOREGROUND = 1;

    private static final String TAG = "AONotificationManager";

    /**
     * Notification channels provide a way for the user to control notification settings on a per-channel basis.
     */
    public static final String CHANNEL_DEFAULT = "CHANNEL_DEFAULT";

    private final Context mContext;
    private final NotificationManager notificationManager;

    /**
     * Created by the first sendProgressNotification call and then kept, so later updates change
     * the same notification; it is null until then.
     */
    private NotificationCompat.Builder mProgressBuilder;

    public AONotificationManager(Context context) {
        // The application context is kept so this object does not hold on to a caller's Activity
        // or Service.
        mContext = context.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels only exist from API 26; on older versions NotificationCompat ignores the
        // channel id given to the builders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_DEFAULT,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public Notification buildNotification(String message, PendingIntent pendingIntent) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, CHANNEL_DEFAULT);

        notificationBuilder.setSmallIcon(getNotificationIcon());
        notificationBuilder.setContentTitle(mContext.getString(R.string.app_name));
        notificationBuilder.setContentText(message);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setChannelId(CHANNEL_DEFAULT);

        //intent made to avoid crash if pending intent null
        Intent intent;
        // A null argument is replaced by an empty Intent limited to this package, with request
        // code 0, marked immutable from API 23.
        if (pendingIntent == null) {
            intent = new Intent().setPackage(mContext.getPackageName());
            pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        }
        notificationBuilder.setContentIntent(pendingIntent);

        return notificationBuilder.build();
    }

    public void sendNotification(String message, int notificationId, PendingIntent pendingIntent) {
        // A new notification is built on every call, so settings from one message never carry over
        // to the next.
        notificationManager.notify(notificationId, buildNotification(message, pendingIntent));
    }

    public void sendNotification(int notificationId, Notification notification) {
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Resets the bar to 0 of 100 and the info text to 0 percent; for example, currentItem 2 and
     * totalItems 5 fill the template with 0, 2 and 5.
     */
    public void sendProgressNotification(String message, int currentItem, int totalItems) {
        if (mProgressBuilder == null) {
            mProgressBuilder = createProgressBuilder();
        }

        mProgressBuilder.setContentText(message)
                        .setContentInfo(composeContentInfo(0, currentItem, totalItems))
                        .setProgress(100, 0, false);
        notificationManager.notify(ID_PROGRESS, mProgressBuilder.build());
    }

    /**
     * Needs an earlier sendProgressNotification, or mProgressBuilder is null here; percent is the
     * bar value on a 0 to 100 scale.
     */
    public void updateProgressNotification(int percent, int currentItem, int totalItems) {
        mProgressBuilder.setContentInfo(composeContentInfo(percent, currentItem, totalItems))
                        .setProgress(100, percent, false);
        notificationManager.notify(ID_PROGRESS, mProgressBuilder.build());
    }

    public void cancelProgressNotification() {
        // The cached builder is kept, so the next sendProgressNotification reuses it and
        // overwrites its text and progress.
        notificationManager.cancel(ID_PROGRESS);
    }

    public void cancelNotification(int id) {
        notificationManager.cancel(id);
    }

    public void cancelAllNotifications() {
        notificationManager.cancelAll();
    }


    private NotificationCompat.Builder createProgressBuilder() {
        // Ongoing stops the user from swiping it away while work runs, and alert-once keeps
        // repeated updates silent.
        return new NotificationCompat.Builder(mContext, CHANNEL_DEFAULT).setSmallIcon(getNotificationIcon())
                                                                        .setContentTitle(mContext.getString(R.string.app_name))
                                                                        .setOngoing(true)
                                                                        .setOnlyAlertOnce(true);
    }

    private String composeContentInfo(int percent, int currentItem, int totalItems) {
        // The template is filled in the order percent, current item, total items, so its
        // placeholders must accept three integers in that order.
        return String.format(mContext.getString(R.string.n_notification_upload_progress_info_template), percent,
                currentItem, totalItems);
    }

    /**
     * Static so callers building their own Notification for sendNotification(int, Notification)
     * can use the same icon.
     */
    public static int getNotificationIcon() {
        return R.mipmap.ic_launcher_lolipop;
    }
}
