/*
 * Checks that turning the video preference off on the preferences screen reaches both the server
 * and the local preference store, while the other switches keep their values. One setting is first
 * stored on the server from a separate login, so the screen must show server values, not defaults.
 * After the tap, the server's settings are read back until video is off, and the last read is kept
 * for the checks on the other settings.
 */
package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.io.AOProxyClient;
import com.fenvonia.ao.io.models.user.AppSettings;
import com.fenvonia.ao.ui.PreferencesActivity;
import com.fenvonia.ao.utils.PreferencePrefs;
import com.fenvonia.ao.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferencesFragmentTest {

    @Test
    public void switchingVideoOffIsStoredOnTheServer() throws Exception {
        AppHost.server();
        // set on the server (as from the web) before this login
        OtherDevice.login("demo", "demo123", null).post("storeUserAppSettings.php", "AsId:ao_settings_sam_in", "false");
        SettingsScreen.openOnServer("demo", "demo123").getView().findViewById(R.id.ll_preferences).performClick();
        PreferencesActivity prefs = AppHost.next(PreferencesActivity.class);
        // The switches exist only once the settings have loaded, so the video switch is awaited
        // before it is looked up.
        AppHost.runUntil(() -> prefs.findViewById(R.id.sw_pref_ao_settings_video_on) != null);
        Switch video = prefs.findViewById(R.id.sw_pref_ao_settings_video_on);
        AppHost.runUntil(video::isChecked);
        Switch samIn = prefs.findViewById(R.id.sw_pref_ao_settings_sam_in);
        assertFalse(samIn.isChecked());
        // The tap flips video from on to off.
        video.performClick();
        AOProxyClient client = new AOProxyClient(prefs);
        AppSettings[] stored = new AppSettings[1];
        // Each pass reads the user's settings from the server and keeps the read in stored[0]; a
        // checked exception is rethrown as AssertionError because the condition cannot throw it.
        AppHost.runUntil(() -> {
            try {
                return !(stored[0] = client.getUserInfo(PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(),
                        PrefsUtils.getSystemUserName(), 0).appSettings).preferenceVideoOn;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The local store for the id ao_settings_video_on must also hold off.
        assertFalse(PreferencePrefs.getPreferenceSettingById("ao_settings_video_on"));
        // the tap changed only that one: the server's off stays off, a switch left on stays on
        assertFalse(samIn.isChecked());
        assertFalse(stored[0].preferenceSamIn);
        assertTrue(stored[0].preferenceSamOut);
    }
}
