package com.fenvonia.ao.clean_architecture.data.pubnub_event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.pubnub.PubnubManager;
import com.fenvonia.ao.pubnub.UserPresenceReceiverTest;
import com.fenvonia.ao.pubnub.models.internal.PrivateTypeEvent;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.SplashActivity;
import com.fenvonia.ao.ui.fragments.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PubnubEventRepositoryImplTest {

    private static int relationshipRows(String relId) {
        try (Cursor c = AppHost.app().getContentResolver().query(AoContract.RelationshipsContract.CONTENT_URI,
                null, "rel_id = ?", new String[]{relId}, null)) {
            return c.getCount();
        }
    }

    /** Logs demo in until the app listens on PubNub; returns demo's other device. */
    private static OtherDevice loginAndListen() {
        AppHost.login("demo", "demo123");
        return listening();
    }

    /** Waits until the app listens on PubNub; returns demo's other device. */
    private static OtherDevice listening() {
        OtherDevice demo = OtherDevice.login("demo", "demo123", null);
        AppHost.runUntil(() -> demo.sees("101", "demo"));
        return demo;
    }

    /**
     * A client group demo creates on another device shows under Clients here without a tab
     * switch; one he leaves there the server's misc event drops here too.
     */
    @Test
    public void groupsCreatedOrLeftElsewhereChangeHere() {
        MainActivity main = AppHost.login("demo", "demo123");
        OtherDevice demo = listening();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(MainActivity.INDEX_TAB_CONTACTS).select();
        main.findViewById(R.id.rbtn_clients).performClick();
        RecyclerView list = main.findViewById(R.id.elv_relationships);
        AppHost.runUntil(() -> Screen.text(list).contains("Carl Client"));
        String id = demo.call("createRelationship.php", "RelUserList", "carl", "CreateRelAsGroupFlag", "Y",
                "RelDisplayName", "Best Clients").findValue("Id").asText();
        AppHost.runUntil(() -> Screen.text(list).contains("Best Clients"));
        assertEquals(1, relationshipRows(id));
        demo.call("removeUserFromRelationship.php", "RelationId", id, "RemovedUserName", "demo");
        AppHost.runUntil(() -> relationshipRows(id) == 0 && !Screen.text(list).contains("Best Clients"));
        // Carl's single row takes a group's row again, and shows no member count of it
        assertTrue(Screen.text(list), Screen.text(list).startsWith("C|Carl Client|"));
    }

    /** A log-out on demo's private channel from another device ends this session. */
    @Test
    public void logOutFromAnotherDeviceEndsTheSession() throws Exception {
        loginAndListen().publish("demo", new PrivateTypeEvent(42L, "log_out", "demo", "Demo User", ""));
        AppHost.next(SplashActivity.class);
        assertEquals("You have been signed out from another device", ShadowToast.getTextOfLatestToast());
    }

    /** The log-out this device sends to the user's other devices comes back to it and is ignored. */
    @Test
    public void ownLogOutIsIgnored() throws Exception {
        OtherDevice demo = loginAndListen();
        demo.subscribe("demo");
        PubnubManager.sendLogoutEvent(7L, "demo", "Demo User");
        AppHost.runUntil(() -> demo.received.toString().contains("log_out"));
        // anna's presence comes after it on the same subscription, so once she shows online it was handled
        OtherDevice.login("anna", "anna1234", "1234", "101");
        AppHost.runUntil(() -> UserPresenceReceiverTest.online("anna"));
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());
    }
}
