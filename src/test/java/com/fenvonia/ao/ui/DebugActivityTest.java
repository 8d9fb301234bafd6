/*
 * Checks the developer screen that is launched from outside the app. An explicit intent is
 * resolved to DebugActivity, its manifest entry is asserted exported, and the activity is started
 * with that intent. Turning on the record-all switch and pressing update closes the screen and
 * switches the COLLEAGUE call config from offering record options to recording every call.
 */
package com.fenvonia.ao.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

    /** Nothing in the app opens this screen; a developer starts it from outside the app. */
    @Test
    public void recordAllCallsSwitchChangesTheCallConfig() {
        MainActivity main = AppHost.login("demo", "demo123");
        // as `am start -n com.fenvonia.ao/.ui.DebugActivity` does: the manifest lets other apps start it
        Intent outside = new Intent().setClassName("com.fenvonia.ao", "com.fenvonia.ao.ui.DebugActivity");
        // The resolved activity info comes from the manifest; exported must be true for a start
        // from another app to be allowed.
        assertTrue(main.getPackageManager().resolveActivity(outside, 0).activityInfo.exported);
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, outside).setup().get();
        Switch external = debug.findViewById(R.id.switch_allow_external_calls);
        Switch recordAll = debug.findViewById(R.id.switch_record_all_calls);
        // Starting state: external calls allowed and record-all off, so record options are still
        // offered for COLLEAGUE.
        assertTrue(external.isChecked());
        assertFalse(recordAll.isChecked());
        assertTrue(ConfigSettingsUtils.shouldShowRecordOptions(main, "COLLEAGUE"));

        recordAll.setChecked(true);
        debug.findViewById(R.id.btn_update_settings).performClick();

        assertTrue(debug.isFinishing());
        assertTrue(ConfigSettingsUtils.shouldRecordAllCalls(main, "COLLEAGUE"));
        // Once all calls are recorded, the option to record is no longer offered for that type.
        assertFalse(ConfigSettingsUtils.shouldShowRecordOptions(main, "COLLEAGUE"));
    }
}
