// Stand-in for ExoPlayer (r2.0.x), which is not served by any registry reachable here. A plain
// stand-in: it keeps the player's state and plays nothing.
// State changes are reported to the listeners as the player reports them: prepare makes it
// ready at once (there is nothing to load), stop makes it idle.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {

    private final CopyOnWriteArrayList<EventListener> mListeners = new CopyOnWriteArrayList<>();
    private MediaSource mMediaSource;
    private int mPlaybackState = STATE_IDLE;
    private boolean mPlayWhenReady;
    private int mWindowIndex;
    private long mPositionMs;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    /**
     * With resetPosition the player starts from the start of the first window; without it, from
     * where it was sought to before.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (resetPosition) {
            mWindowIndex = 0;
            mPositionMs = 0;
        }
        mMediaSource = mediaSource;
        setPlaybackState(STATE_READY);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayWhenReady != playWhenReady) {
            mPlayWhenReady = playWhenReady;
            for (EventListener listener : mListeners) {
                listener.onPlayerStateChanged(mPlayWhenReady, mPlaybackState);
            }
        }
    }

    public void seekTo(int windowIndex, long positionMs) {
        mWindowIndex = windowIndex;
        mPositionMs = positionMs;
    }

    public void stop() {
        mMediaSource = null;
        setPlaybackState(STATE_IDLE);
    }

    public void release() {
        mMediaSource = null;
        mPlaybackState = STATE_IDLE;
        mListeners.clear();
    }

    public int getCurrentWindowIndex() {
        return mWindowIndex;
    }

    public long getCurrentPosition() {
        return mPositionMs;
    }

    /**
     * No audio output is ever set up, so the session id stays unset.
     */
    public int getAudioSessionId() {
        return C.AUDIO_SESSION_ID_UNSET;
    }

    private void setPlaybackState(int playbackState) {
        if (mPlaybackState != playbackState) {
            mPlaybackState = playbackState;
            for (EventListener listener : mListeners) {
                listener.onPlayerStateChanged(mPlayWhenReady, mPlaybackState);
            }
        }
    }
}
