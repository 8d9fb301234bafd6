/*
 * Plays one bundled audio asset at a time through a single shared static MediaPlayer on the ring
 * stream. playSound maps the enum to a file under the sounds folder, reuses or creates the shared
 * player, loads the asset, prepares it and registers listeners. Completion and error both route to
 * stopAllSounds, which stops and releases the player and clears the shared reference so the next
 * playSound builds a fresh one.
 */
package com.fenvonia.ao.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

public class SoundManager {

    /**
     * Each constant maps to one asset file in playSound; CHAT_MESSAGE and DISCONNECT are the only
     * ones the prepared listener leaves non-looping.
     */
    public enum SoundTypes {
        CALL_RING,
        MEETING_RING,
        CALLING,
        CHAT_MESSAGE,
        DISCONNECT
    }

    public static final String SOUNDS_FOLDER = "sounds/";

    public static final String FILENAME_SOUND_CALL_RING = "call-ring.mp3";
    public static final String FILENAME_SOUND_MEETING_RING = "meeting-ring.mp3";
    public static final String FILENAME_SOUND_CALLING = "calling.mp3";
    public static final String FILENAME_SOUND_TEXT_CHAT = "chat01.mp3";
    public static final String FILENAME_SOUND_DISCONNECT = "disconnect.mp3";

    private static final String TAG = SoundManager.class.getCanonicalName();

    /**
     * Shared by every call; null means no player exists yet or the last one was released by
     * stopAllSounds.
     */
    private static MediaPlayer sPlayer = null;

    /**
     * Common method for playing sounds, specified by built-in enumeration from assets folder
     *
     * @param context context instance
     * @param type    Sound type to play
     */
    public static void playSound(final Context context, SoundTypes type) {

        // The switch appends the file name to the folder, so CALLING gives "sounds/calling.mp3"; a
        // null type makes the switch throw NullPointerException.
        String assetPath = SOUNDS_FOLDER;

        switch (type) {
            case CALL_RING:
                assetPath += FILENAME_SOUND_CALL_RING;
                break;
            case MEETING_RING:
                assetPath += FILENAME_SOUND_MEETING_RING;
                break;
            case CALLING:
                assetPath += FILENAME_SOUND_CALLING;
                break;
            case CHAT_MESSAGE:
                assetPath += FILENAME_SOUND_TEXT_CHAT;
                break;
            case DISCONNECT:
                assetPath += FILENAME_SOUND_DISCONNECT;
                break;
        }

        try {

            // A reused player must be stopped and reset to the idle state before setDataSource can
            // be called again; stop throws IllegalStateException when nothing was started, which
            // is logged so reset still runs.
            if (sPlayer == null)
                sPlayer = new MediaPlayer();
            else {
                try {
                    sPlayer.stop();
                } catch (IllegalStateException e) {
                    Log.e(TAG, e.toString());
                }
                sPlayer.reset();
            }

            // Set before prepare so the sound follows the ringer volume.
            sPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            AssetFileDescriptor descriptor = context.getAssets().openFd(assetPath);

            sPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // The descriptor is closed once setDataSource has received its file descriptor, offset
            // and length.
            descriptor.close();

            // Synchronous prepare; an IOException from openFd, setDataSource or prepare lands in
            // the catch below and nothing plays.
            sPlayer.prepare();

            sPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Only ringing sounds loop; one-shot sounds play once
                    if (!type.equals(SoundTypes.DISCONNECT) && !type.equals(SoundTypes.CHAT_MESSAGE)) {
                        mp.setLooping(true);
                    }
                    mp.start();
                }
            });

            // A looping player does not report completion, so ringing sounds keep playing until
            // stopAllSounds is called from elsewhere.
            sPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAllSounds();
                }
            });

            sPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false makes MediaPlayer also call the completion listener, whose
                    // second stopAllSounds finds sPlayer already null and does nothing.
                    stopAllSounds();
                    return false;
                }
            });

        } catch (IOException e) {
            Log.e(TAG, e.toString());
        }
    }

    // Stop already playing sound
    public static void stopAllSounds() {

        // Stop playing sounds
        MediaPlayer player = sPlayer;
        // The null check makes repeated calls harmless.
        if (player != null){
            try {
                // Any exception from stop or release is logged and sPlayer keeps its current
                // value.
                player.stop();
                player.release();
                sPlayer = null;
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }
}
