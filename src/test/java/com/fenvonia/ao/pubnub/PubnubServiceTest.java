/*
 * Checks the PubNub service lifecycle from a second session's view. After login, that session sees
 * the app on channels 101 and 103. After unsubscribeAndStop, it sees the app gone from both.
 */
package com.fenvonia.ao.pubnub;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PubnubServiceTest {

    /** The main screen starts the service, which joins the relationship channels until stopped. */
    @Test
    public void subscribesToRelationshipChannelsAndLeavesOnStop() {
        AppHost.login("demo", "demo123");
        OtherDevice anna = OtherDevice.login("anna", "anna1234", "1234");
        AppHost.runUntil(() -> anna.sees("101", "demo") && anna.sees("103", "demo"));

        PubnubManager.unsubscribeAndStop();
        // Leaving is polled on channel 101 only. Once that has happened, channel 103 is asserted
        // directly without waiting.
        AppHost.runUntil(() -> !anna.sees("101", "demo"));
        assertFalse(anna.sees("103", "demo"));
    }
}
