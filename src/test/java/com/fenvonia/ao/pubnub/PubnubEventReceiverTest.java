package com.fenvonia.ao.pubnub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.pubnub.models.VaultEvent;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.ContactActionsActivity;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.test.platform.app.InstrumentationRegistry;

@RunWith(RobolectricTestRunner.class)
public class PubnubEventReceiverTest {

    private static NotificationManager notifications() {
        return (NotificationManager) AppHost.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Anna adds a file to the vault of "Demo and Anna" on her device; demo's app is told. */
    private static Notification vaultFileFromAnna() throws Exception {
        OtherDevice anna = OtherDevice.login("anna", "anna1234", "1234");
        AppHost.runUntil(() -> anna.sees("101", "demo"));
        anna.publish("101", new VaultEvent(System.currentTimeMillis(), "file", "report.pdf", "anna", "Anna Example",
                "Demo and Anna", "101", "77"));
        AppHost.runUntil(() -> shadowOf(notifications()).getNotification(1005000) != null);
        return shadowOf(notifications()).getNotification(1005000);
    }

    /** A vault event on a relationship channel reaches the receiver and becomes a notification. */
    @Test
    public void vaultEventFromAnotherUserIsNotified() throws Exception {
        AppHost.login("demo", "demo123");
        Notification n = vaultFileFromAnna();
        String text = shadowOf(n).getContentText().toString();
        assertTrue(text, text.contains("report.pdf") && text.contains("Anna Example"));
    }

    /** Tapping the notification while the app is open opens that relationship's hub. */
    @Test
    public void tappingTheNotificationOpensTheRelationship() throws Exception {
        AppHost.login("demo", "demo123");
        Notification n = vaultFileFromAnna();
        n.contentIntent.send();
        Intent opened = AppHost.next(ContactActionsActivity.class).getIntent();
        assertEquals("101", opened.getStringExtra("rel_id"));
        assertEquals("Demo and Anna", opened.getStringExtra("rel_name"));
    }

    /** Tapped while the app is in the background, the notification leads through login to the hub. */
    @Test
    public void tapInTheBackgroundGoesThroughLogin() throws Exception {
        MainActivity main = AppHost.login("demo", "demo123");
        OtherDevice anna = OtherDevice.login("anna", "anna1234", "1234");
        AppHost.runUntil(() -> anna.sees("101", "demo"));
        // the user leaves the app (Home)
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        Notification n = vaultFileFromAnna();
        n.contentIntent.send();
        LoginActivity login = AppHost.next(LoginActivity.class);
        if (login.findViewById(R.id.btn_login) != null && login.findViewById(R.id.btn_login).isShown()) {
            ((EditText) login.findViewById(R.id.et_username)).setText("demo");
            ((EditText) login.findViewById(R.id.et_password)).setText("demo123");
            login.findViewById(R.id.btn_login).performClick();
        }
        AppHost.next(MainActivity.class);
        AppHost.next(ContactActionsActivity.class);
        assertEquals("101", PrefsUtils.getPickedRelationshipId());
    }

    /** An event demo's other device publishes is not announced to demo again. */
    @Test
    public void ownEventFromAnotherDeviceIsNotNotified() throws Exception {
        AppHost.login("demo", "demo123");
        OtherDevice demo = OtherDevice.login("demo", "demo123", null);
        AppHost.runUntil(() -> demo.sees("101", "demo"));
        demo.publish("101", new VaultEvent(System.currentTimeMillis(), "file", "plan.pdf", "demo", "Demo User",
                "Demo and Anna", "101", "78"));
        // anna's presence comes after it on the same subscription, so once she shows online the event was handled
        OtherDevice.login("anna", "anna1234", "1234", "101");
        AppHost.runUntil(() -> UserPresenceReceiverTest.online("anna"));
        assertNull(shadowOf(notifications()).getNotification(1005000));
    }
}
