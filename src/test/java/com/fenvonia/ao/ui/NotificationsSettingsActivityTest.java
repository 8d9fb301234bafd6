/*
 * Checks that turning chat notifications off persists. From settings the notification screen is
 * opened, the chat switch starts on and is clicked off. A newly built
 * NotificationsSettingsActivity then shows chat off and email notifications still on.
 */
package com.fenvonia.ao.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.fragments.SettingsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationsSettingsActivityTest {

    @Test
    public void chatNotificationsTurnedOffStayOff() {
        SettingsScreen.open("demo", "demo123").getView().findViewById(R.id.ll_notification_settings).performClick();
        View root = AppHost.next(NotificationsSettingsActivity.class).findViewById(android.R.id.content);
        // The switches are found by tag, not by id.
        SwitchCompat chat = root.findViewWithTag("ao_settings_noti_tc");
        assertTrue(chat.isChecked());
        chat.performClick();

        // A new activity instance reads the stored setting, so this checks persistence rather than
        // the old view's state.
        View again = Robolectric.setupActivity(NotificationsSettingsActivity.class).findViewById(android.R.id.content);
        assertFalse(((SwitchCompat) again.findViewWithTag("ao_settings_noti_tc")).isChecked());
        assertTrue(((SwitchCompat) again.findViewWithTag("ao_settings_noti_emails")).isChecked());
    }
}
