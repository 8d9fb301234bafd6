package com.fenvonia.ao.clean_architecture.presentation.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.fenvonia.ao.pubnub.models.PubnubDashboardEvent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This class is a responsible for handling sounds.
 */

public class SoundEventManager {

    /*
    *****ACTION EVENT*****
    * These events defined the various events when action is taking place
    * */
    public static final int ACTION_CHAT_MESSAGE = 200;
    public static final int ACTION_EMAIL_MESSAGE = 201;
    public static final int ACTION_FILE_MESSAGE = 202;

    /**
     * Lint limits arguments to these three values. With SOURCE retention the annotation is gone at
     * runtime.
     */
    @IntDef({ACTION_CHAT_MESSAGE, ACTION_EMAIL_MESSAGE, ACTION_FILE_MESSAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionEvent { }

    /**
     * Set notification sound to notification builder, which will playing when notification will be active.
     * @param context notification sound depends from stored local settings
     * @param builderBase builder for notification, which should show configured sound
     * @param event identify which type of notification should be shown
     */
    public static void setNotificationSound(@NonNull Context context, @NonNull NotificationCompat.Builder builderBase, @NonNull PubnubDashboardEvent event) {
        // The sound is attached only when the user's setting allows it; otherwise the builder is
        // left unchanged.
        SoundInfo soundInfo = SoundInfo.from(context, event);
        if (soundInfo.canPlay())
            builderBase.setSound(soundInfo.getUri());
    }

    /**
     * Task of this method is play sound of notification for user to hear which type of notification he got.
     * @param context  parent for MediaPlayer
     * @param event object, which suppose what should be played
     */
    public static void playNotificationSound(@NonNull Context context, @NonNull PubnubDashboardEvent event) {
        SoundInfo soundInfo = SoundInfo.from(context, event);
        if (soundInfo.canPlay()) {
            // Each call builds its own player, so sounds may overlap.
            MediaPlayer mediaPlayer = MediaPlayer.create(context, soundInfo.getUri());
            // The listener is set before start and releases the player once playback ends.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        }
    }

    /**
     * Task of this method is play sound for action, where action is type of action which was actuated in app
     * for example sending chat message tc app give user answer to his actuation with audible notification.
     * @param context  parent for MediaPlayer
     * @see ActionEvent action events, where is an array of possibilities
     */
    public static void playActionSound(@NonNull Context context, @ActionEvent int action) {
        // An unmatched action gives the default notification sound with playback turned off.
        SoundInfo soundInfo = SoundInfo.from(context, action);
        if (soundInfo.canPlay()) {
            MediaPlayer mediaPlayer = MediaPlayer.create(context, soundInfo.getUri());
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        }
    }
}
