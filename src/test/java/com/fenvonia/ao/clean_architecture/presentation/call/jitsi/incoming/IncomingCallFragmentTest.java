/*
 * Runs the incoming-call screen against the server, with Anna's OtherDevice as the caller. Anna
 * stores a call record through the http api and then publishes PubNub call events on relationship
 * 101's channel. The first test answers and waits for the app's accepted event to carry the same
 * call id. The second sends a hang-up before any answer, then waits for the ringing screen to
 * finish and for a notification to be posted. Both log Demo in first, because Anna waits to see
 * Demo present on the channel before she publishes anything.
 */
package com.fenvonia.ao.clean_architecture.presentation.call.jitsi.incoming;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.JitsiActivity;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.pubnub.models.CallEvent;
import com.fenvonia.ao.ui.IncomingCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallFragmentTest {

    /** Anna's call rings on Demo's phone; answering joins her call and tells her so. */
    @Test
    public void answeringJoinsTheCallerAndAcceptsOverPubNub() {
        AppHost.login("demo", "demo123");
        // Robolectric's MediaPlayer plays only sources it has info for, so every source gets a 100
        // ms duration and no preparation delay, which lets the ringtone start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        OtherDevice anna = OtherDevice.login("anna", "anna1234", "1234", "101");
        // An event published before Demo's app listens on the channel would not reach it, so the
        // test polls PubNub presence until uuid "demo" is there.
        AppHost.runUntil(() -> anna.sees("101", "demo"));
        // The server's reply supplies the CallId that the calling event carries and that the app
        // must send back in its accepted event.
        String callId = anna.call("storeCallInfo.php", "RelationId", "101", "CallInfoInd", "CC", "CallType", "V",
                "CallMethod", "A", "RecordMethodInd", "A").get("CallId").asText();
        anna.publish("101", new CallEvent("101", "anna", "Anna Agent", "Demo and Anna", callId, "calling", false));
        IncomingCallActivity ringing = AppHost.next(IncomingCallActivity.class);
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The camera, microphone and storage permissions are granted before this click so the
        // answer path has them.
        ringing.findViewById(R.id.ibtn_answer_call).performClick();
        JitsiActivity call = AppHost.next(JitsiActivity.class);
        // The accepted event reaches Anna's received list asynchronously; find returns null until
        // an event whose message has call-event-type "accepted" arrives.
        AppHost.runUntil(() -> anna.find("call-event", "call-event-type", "accepted") != null);
        assertEquals(callId, anna.find("call-event", "call-event-type", "accepted").path("message")
                .path("call-event-data").asText());
        anna.close();
    }

    /** A call Anna ends before Demo answers closes the ringing screen and leaves a missed-call notification. */
    @Test
    public void unansweredCallLeavesAMissedCallNotification() {
        AppHost.login("demo", "demo123");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        OtherDevice anna = OtherDevice.login("anna", "anna1234", "1234", "101");
        AppHost.runUntil(() -> anna.sees("101", "demo"));
        String callId = anna.call("storeCallInfo.php", "RelationId", "101", "CallInfoInd", "CC", "CallType", "V",
                "CallMethod", "A", "RecordMethodInd", "A").get("CallId").asText();
        anna.publish("101", new CallEvent("101", "anna", "Anna Agent", "Demo and Anna", callId, "calling", false));
        IncomingCallActivity ringing = AppHost.next(IncomingCallActivity.class);
        // The hang-up reuses the call id while the ringing screen is still unanswered.
        anna.publish("101", new CallEvent("101", "anna", "Anna Agent", "Demo and Anna", callId, "hangingup", false));
        NotificationManager notifications = (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Closing the screen and posting the notification both happen asynchronously, so one wait
        // covers both; the notification is looked up by id 1005000 on the shadow manager.
        AppHost.runUntil(() -> ringing.isFinishing() && shadowOf(notifications).getNotification(1005000) != null);
        anna.close();
    }
}
