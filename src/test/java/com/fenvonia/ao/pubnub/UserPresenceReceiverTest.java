/*
 * Checks that a colleague coming online shows in the local user list. A second device logs in as
 * anna and waits until she sees demo in 101, then subscribes to 101, and the test polls the
 * content provider until anna's row reads online.
 */
package com.fenvonia.ao.pubnub;

import android.database.Cursor;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.provider.AoContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPresenceReceiverTest {

    public static boolean online(String user) {
        try (Cursor c = AppHost.app().getContentResolver().query(AoContract.UsersContract.buildUserUri(user),
                null, null, null, null)) {
            // An empty cursor counts as offline, and only an is_online value of exactly 1 counts
            // as online.
            return c.moveToFirst() && c.getInt(c.getColumnIndex("is_online")) == 1;
        }
    }

    /** Anna comes online on a shared channel; demo's list marks her online. */
    @Test
    public void colleagueJoiningIsMarkedOnline() {
        AppHost.login("demo", "demo123");
        OtherDevice anna = OtherDevice.login("anna", "anna1234", "1234");
        AppHost.runUntil(() -> anna.sees("101", "demo"));
        anna.subscribe("101");
        // Polled rather than asserted, since the presence update reaches the provider
        // asynchronously after the subscribe.
        AppHost.runUntil(() -> online("anna"));
    }
}
