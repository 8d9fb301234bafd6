/*
 * Immutable event that hands a JitsiCallInfo to bus subscribers through a single getter.
 */
package com.fenvonia.ao.eventbus;

import android.support.annotation.NonNull;

import com.fenvonia.ao.livevideo.models.JitsiCallInfo;

public class JitsiCallInfoLoaded {
    @NonNull
    private final JitsiCallInfo mJitsiCallInfo;

    public JitsiCallInfoLoaded(@NonNull JitsiCallInfo jitsiCallInfo) {
        mJitsiCallInfo = jitsiCallInfo;
    }

    @NonNull
    public JitsiCallInfo getJitsiCallInfo() {
        return mJitsiCallInfo;
    }
}
