package com.fenvonia.ao.pubnub;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenvonia.ao.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PubnubServiceTest {

    /** M1: the main screen starts the service, which joins the relationship channels until stopped. */
    @Test
    public void subscribesToRelationshipChannelsAndLeavesOnStop() {
        AppHost.login("demo", "demo123");
        AppHost.runUntil(() -> OtherClient.hereNow("ao_chatfoss_101").contains("\"demo\"")
                && OtherClient.hereNow("ao_chatfoss_103").contains("\"demo\""));

        PubnubManager.unsubscribeAndStop();
        AppHost.runUntil(() -> !OtherClient.hereNow("ao_chatfoss_101").contains("\"demo\""));
        assertFalse(OtherClient.hereNow("ao_chatfoss_103").contains("\"demo\""));
    }
}
