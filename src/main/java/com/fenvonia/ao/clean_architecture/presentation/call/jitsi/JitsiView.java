/*
 * Lists the screen-side operations the presenter calls: loading the room, playing sounds, showing
 * messages, sending call signals to other users, closing, and showing or hiding the no-network
 * notice.
 */
package com.fenvonia.ao.clean_architecture.presentation.call.jitsi;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.BasePermissionView;
import com.fenvonia.ao.utils.SoundManager;

public interface JitsiView extends BasePermissionView {

    /**
     * Receives the bundle built by the presenter's getUrl, which carries the "url" and
     * "configOverwrite" keys.
     */
    void loadUrl(Bundle url);

    void startPlaySound(@NonNull SoundManager.SoundTypes soundTypes);

    void showMessage(@NonNull String msg);

    /**
     * isUnanswered is true when role "I" leaves before any matching CallAcceptedEvent has arrived.
     */
    void sendLeftCallPubnub(@NonNull String relId,
                            @NonNull String callId,
                            @NonNull String senderDN,
                            @NonNull String relDN,
                            @NonNull String meetingType,
                            boolean isUnanswered);

    void closeJitsi();

    void sendInitialCallPubnub(@NonNull String relId,
                               @NonNull String callId,
                               @NonNull String senderDN,
                               @NonNull String relDN,
                               @NonNull String meetingType);

    void stopPlayAllSounds();

    void showNoInternetSnackbar();

    void hideNoInternetSnackbar();
}
