package com.fenvonia.ao.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.utils.ConfigSettingsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    /** Nothing in the app opens this screen; it is started here as a developer would. */
    @Test
    public void recordAllCallsSwitchChangesTheCallConfig() {
        MainActivity main = AppHost.login("demo", "demo123");
        DebugActivity debug = Robolectric.setupActivity(DebugActivity.class);
        Switch external = debug.findViewById(R.id.switch_allow_external_calls);
        Switch recordAll = debug.findViewById(R.id.switch_record_all_calls);
        assertTrue(external.isChecked());
        assertFalse(recordAll.isChecked());
        assertTrue(ConfigSettingsUtils.shouldShowRecordOptions(main, "COLLEAGUE"));

        recordAll.setChecked(true);
        debug.findViewById(R.id.btn_update_settings).performClick();

        assertTrue(debug.isFinishing());
        assertTrue(ConfigSettingsUtils.shouldRecordAllCalls(main, "COLLEAGUE"));
        assertFalse(ConfigSettingsUtils.shouldShowRecordOptions(main, "COLLEAGUE"));
    }
}
