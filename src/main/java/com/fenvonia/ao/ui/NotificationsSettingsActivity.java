/*
 * Builds the screen in code, with no layout resource: a ScrollView around a vertical list of
 * switches, one for each index of the parallel key and title arrays. Each switch carries its
 * preference key as its tag, so the one listener method can store any switch's new state under the
 * right key without knowing which row it is.
 */
package com.fenvonia.ao.ui;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.fenvonia.ao.R;
import com.fenvonia.ao.utils.NotificationPrefs;
import com.fenvonia.ao.utils.Utils;

/**
 * One switch per notification setting that PubnubEventReceiver reads through NotificationPrefs
 * before it shows an event notification. A switch is stored on this device when toggled.
 */
public class NotificationsSettingsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    // Same order as NOTIFICATION_TITLES: text chat, e-mail, recorded message, vault file, missed call.
    private static final String[] NOTIFICATION_KEYS = {"ao_settings_noti_tc", "ao_settings_noti_emails",
            "ao_settings_noti_ram", "ao_settings_noti_vault", "ao_settings_noti_missed_call"};
    /**
     * String resource ids, read at the same index as NOTIFICATION_KEYS; the loop is bounded by the
     * key array, so this array must be at least as long.
     */
    private static final int[] NOTIFICATION_TITLES = {R.string.n_chat_message_received, R.string.misc_email,
            R.string.misc_recording, R.string.n_vault_event_received, R.string.misc_missed_call};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.st_settings_notification));

        final LinearLayout llSwitches = new LinearLayout(this);
        llSwitches.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels pads the list; each row gets half of it above and below.
        final int padding = Utils.dpToPx(16);
        llSwitches.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < NOTIFICATION_KEYS.length; i++) {
            final SwitchCompat swNotification = new SwitchCompat(this);
            swNotification.setText(getLocalisedString(NOTIFICATION_TITLES[i]));
            swNotification.setTag(NOTIFICATION_KEYS[i]);
            // The stored state is set before the listener is attached two lines down, so this
            // first setChecked does not write the value straight back.
            swNotification.setChecked(NotificationPrefs.getNotificationSettingById(NOTIFICATION_KEYS[i]));
            swNotification.setPadding(0, padding / 2, 0, padding / 2);
            swNotification.setOnCheckedChangeListener(this);
            llSwitches.addView(swNotification, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        final ScrollView svContent = new ScrollView(this);
        svContent.addView(llSwitches);
        setContentView(svContent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the key set in onCreate, and every switch gets a String tag, so the cast
        // holds.
        NotificationPrefs.saveNotificationSettingById((String) buttonView.getTag(), isChecked);
    }
}
