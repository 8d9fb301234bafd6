/*
 * Composes a message for a hub signed in with the demo account through the Mail test helper, taps
 * send, waits for the compose screen to finish and then checks the toast that reports the message
 * as sent.
 */
package com.fenvonia.ao.clean_architecture.presentation.email;

import static org.junit.Assert.assertEquals;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.mailtest.Mail;
import com.fenvonia.ao.ui.SendMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendMessageFragmentTest {

    @Test
    public void composedMessageIsSentToTheRelationship() {
        SendMessageActivity send = Mail.compose(Mail.hub("demo", "demo123", "101"), "Plans", "<b>Hello</b> Anna");
        send.findViewById(R.id.tv_send).performClick();
        // The toast is read only after the screen finishes, so the check sees the outcome of the
        // send rather than the state just after the click.
        AppHost.runUntil(send::isFinishing);
        assertEquals(send.getString(R.string.n_message_sent_msg), ShadowToast.getTextOfLatestToast());
    }
}
