/*
 * Checks that the launcher path through login ends on the main screen with exactly three tabs.
 */
package com.fenvonia.ao.ui;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherLeadsThroughLoginToTheMainScreen() {
        MainActivity main = AppHost.login("demo", "demo123");
        assertEquals(3, ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabCount());
    }
}
