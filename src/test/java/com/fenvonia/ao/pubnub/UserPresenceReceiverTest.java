package com.fenvonia.ao.pubnub;

import android.database.Cursor;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.provider.AoContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPresenceReceiverTest {

    public static boolean online(String user) {
        try (Cursor c = AppHost.app().getContentResolver().query(AoContract.UsersContract.buildUserUri(user),
                null, null, null, null)) {
            return c.moveToFirst() && c.getInt(c.getColumnIndex("is_online")) == 1;
        }
    }

    /** M6: anna comes online on a shared channel; demo's list marks her online. */
    @Test
    public void colleagueJoiningIsMarkedOnline() {
        AppHost.login("demo", "demo123");
        AppHost.runUntil(() -> OtherClient.hereNow("ao_chatfoss_101").contains("\"demo\""));
        OtherClient.join("ao_chatfoss_101", "anna");
        AppHost.runUntil(() -> online("anna"));
    }
}
