/*
 * Tests a video call from demo to Anna. `callAnna` opens demo's hub for Anna Agent, logs in Anna's
 * device listening on relationship 101 and grants the call permissions. It then triggers hub
 * action 2 and returns the `JitsiActivity` that starts. The first test checks the ringing event
 * Anna receives and the room address shown. The second leaves the room, then waits for a hang-up
 * event and for the server history to mark the call "E".
 */
package com.fenvonia.ao.clean_architecture.presentation.call.jitsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.chat.Screens;
import com.fenvonia.ao.ui.ContactActionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JitsiFragmentTest {

    /** Demo calls Anna from the hub; Anna's device listens on their relationship (101). */
    static JitsiActivity callAnna(OtherDevice[] anna) {
        ContactActionsActivity hub = Screens.hub("demo", "demo123", "Anna Agent");
        anna[0] = OtherDevice.login("anna", "anna1234", "1234", "101");
        // Robolectric denies permissions until they are granted, so they are granted before the
        // call starts.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.action(hub, 2);
        return AppHost.next(JitsiActivity.class);
    }

    /** The call joins the relationship's room and rings the other member over PubNub. */
    @Test
    public void callJoinsTheRoomAndRingsTheOtherMember() {
        OtherDevice[] anna = new OtherDevice[1];
        JitsiActivity call = callAnna(anna);
        // `find` returns null until the event has arrived, so the same lookup is repeated after
        // the wait to read it.
        AppHost.runUntil(() -> anna[0].find("call-event", "call-event-type", "calling") != null);
        JsonNode ring = anna[0].find("call-event", "call-event-type", "calling");
        String callId = ring.path("message").path("call-event-data").asText();
        // The "i" field joins the relationship id and the call id with a comma: a call id of "55"
        // gives "101,55".
        assertEquals("101," + callId, ring.path("message").path("i").asText());
        assertEquals("Demo User", ring.path("senderDN").asText());
        // The scope id comes from Anna's own init info. The call screen must show the room address
        // built from it.
        String scope = anna[0].call("getAddLiveInitInfo.php", "RelationId", "101").path("AuthDetails")
                .path("ScopeId").asText();
        assertNotNull(Screens.text(call.getWindow().getDecorView(), "https://atlassian.video/" + scope));
        anna[0].close();
    }

    /** Leaving the room hangs up on the other member and ends the call on the server. */
    @Test
    public void leavingHangsUpAndEndsTheCall() {
        OtherDevice[] anna = new OtherDevice[1];
        JitsiActivity call = callAnna(anna);
        AppHost.runUntil(() -> anna[0].find("call-event", "call-event-type", "calling") != null);
        String callId = anna[0].find("call-event", "call-event-type", "calling").path("message")
                .path("call-event-data").asText();
        Screens.click(call.getWindow().getDecorView(), "Leave");
        AppHost.runUntil(() -> anna[0].find("call-event", "call-event-type", "hangingup") != null);
        // The call screen is already finishing by the time the hang-up has reached Anna.
        assertTrue(call.isFinishing());
        // Polls the history for the item with this call id. A missing item, or one with another
        // status, returns false and keeps the wait going.
        AppHost.runUntil(() -> {
            for (JsonNode item : anna[0].call("getConverseHist.php").path("ConverseHistList")) {
                if (callId.equals(item.path("ItemData").path("CallId").asText())) {
                    return "E".equals(item.path("ItemData").path("CallStatus").asText());
                }
            }
            return false;
        });
        anna[0].close();
    }
}
