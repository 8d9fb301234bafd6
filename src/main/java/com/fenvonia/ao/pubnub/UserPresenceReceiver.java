/*
 * Receives presence broadcasts and passes each user's uuid and joined flag to the online presence
 * repository. Android creates the receiver itself, so the repository is injected on the first
 * onReceive through the application's online presence component; later calls on the same instance
 * reuse it. Intents with any other action are ignored.
 */
package com.fenvonia.ao.pubnub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.clean_architecture.domain.online_presence.OnlinePresenceRepository;
import com.fenvonia.ao.clean_architecture.presentation.di.module.online_presence.OnlinePresenceModule;

import javax.inject.Inject;

public class UserPresenceReceiver extends BroadcastReceiver {

    private static final String TAG = "UserPresenceReceiver";

    @Inject
    OnlinePresenceRepository repository;

    public static final String ACTION_PRESENCE_MESS_RECEIVED =
            "com.alwaysorg.chatfoss.pubnub.NEW_PRESENCE_EVENT";

    public static final String USER_UUID = "uuid";
    public static final String USER_JOINED = "joined_status";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (repository == null) {
            AOApplication appCtx = (AOApplication) context.getApplicationContext();
            appCtx.getApplicationComponent()
                    .plusOnlinePresenceComponent(new OnlinePresenceModule())
                    .inject(this);
        }

        final String action = intent.getAction();
        if (ACTION_PRESENCE_MESS_RECEIVED.equals(action)) {
            final String uuid = intent.getStringExtra(USER_UUID);
            // A missing joined_status extra counts as false, and a missing uuid is passed on as
            // null.
            final boolean status = intent.getBooleanExtra(USER_JOINED, false);

            repository.updateOnlinePresence(uuid, status);
        }
    }
}
