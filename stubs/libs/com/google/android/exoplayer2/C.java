// Stand-in for ExoPlayer (r2.0.x), which is not served by any registry reachable here. A plain
// stand-in: it keeps the player's state and plays nothing.
package com.google.android.exoplayer2;

public final class C {

    /** An index that is not set, e.g. no window to resume. */
    public static final int INDEX_UNSET = -1;

    /** A time that is not set, e.g. no position to resume. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** The audio session id of a player whose audio output has not been set up. */
    public static final int AUDIO_SESSION_ID_UNSET = 0;

    private C() {
    }
}
