/*
 * Resolves a sound URI and a play flag, either for an in-app action code or for an incoming
 * dashboard event. Each factory picks a raw resource and reads the matching user setting through
 * PreferencePrefs. A resource id of 0 falls back to the system default notification sound.
 * Instances never change after construction.
 */
package com.fenvonia.ao.clean_architecture.presentation.sound;

import android.content.ContentResolver;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;

import com.fenvonia.ao.R;
import com.fenvonia.ao.pubnub.models.CallEvent;
import com.fenvonia.ao.pubnub.models.MsgEvent;
import com.fenvonia.ao.pubnub.models.PubnubDashboardEvent;
import com.fenvonia.ao.pubnub.models.VaultEvent;
import com.fenvonia.ao.pubnub.models.textchat.TChatEvent;
import com.fenvonia.ao.pubnub.models.textchat.TChatMessage;
import com.fenvonia.ao.utils.PreferencePrefs;

/**
 * Class describing the sound and the manner in which the sound can be played.
 */
class SoundInfo {

    @NonNull
    private final Uri uri;
    private final boolean canPlay;

    private SoundInfo(@NonNull Uri uri, boolean canPlay) {
        this.uri = uri;
        this.canPlay = canPlay;
    }

    public static SoundInfo from(@NonNull Context context, @SoundEventManager.ActionEvent int action) {
        boolean canPlay = false;
        @RawRes
        int soundId = 0;
        // An unknown action code leaves soundId at 0 and canPlay false, so the result points at
        // the default sound but is never played.
        switch (action) {
            case SoundEventManager.ACTION_CHAT_MESSAGE:
                soundId = R.raw.all_eyes_on_me;
                canPlay = PreferencePrefs.getPreferenceSettingById("ao_settings_sound_tc_sent");
                break;
            case SoundEventManager.ACTION_EMAIL_MESSAGE:
                soundId = R.raw.takes_off;
                canPlay = PreferencePrefs.getPreferenceSettingById("ao_settings_sound_email_sent");
                break;
            case SoundEventManager.ACTION_FILE_MESSAGE:
                soundId = R.raw.what_another;
                canPlay = PreferencePrefs.getPreferenceSettingById("ao_settings_sound_file_uploaded");
                break;
        }
        Uri sound = soundId > 0 ? Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getPackageName() + "/" + soundId) : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        return new SoundInfo(sound, canPlay);
    }


    public static SoundInfo from(@NonNull Context context, @NonNull PubnubDashboardEvent event) {
        boolean canPlay = false;
        @RawRes
        int soundId = R.raw.hit1;
        if (event instanceof TChatEvent) {
            TChatMessage message = ((TChatEvent) event).message;
            // A chat message that carries files counts as a file receipt and uses the
            // file-received setting. A null or empty file list counts as a text message.
            if (message.fileInfoList != null && !message.fileInfoList.isEmpty()) {
                canPlay = PreferencePrefs.getPreferenceSettingById("ao_settings_sound_file_received");
            } else {
                soundId = R.raw.hey_pay_some_attention;
                canPlay = PreferencePrefs.getPreferenceSettingById("ao_settings_sound_tc_received");
            }
        } else if (event instanceof MsgEvent) {
            soundId = R.raw.arpeggio;
            canPlay = PreferencePrefs.getPreferenceSettingById("ao_settings_sound_email_received");
        } else if (event instanceof VaultEvent) {
            canPlay = PreferencePrefs.getPreferenceSettingById("ao_settings_sound_file_received");
        } else if (event instanceof CallEvent) {
            // Calls play without checking any setting, and they use the default notification sound
            // because soundId becomes 0.
            soundId = 0;
            canPlay = true;
        } else {
            // Any other event type gets the default sound while canPlay stays false, so nothing
            // plays.
            soundId = 0;
        }
        Uri sound = soundId > 0 ? Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getPackageName() + "/" + soundId) : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        return new SoundInfo(sound, canPlay);
    }

    @NonNull
    public Uri getUri() {
        return uri;
    }

    /**
     * Shall apply also settings declared by the user
     */
    public boolean canPlay() {
        return canPlay;
    }
}
