package com.fenvonia.ao.ui;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.chat.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfficeToolsActivityTest {

    /** E5: the hub's schedule action (the agent has the SCHEDULE_MEETING right) opens the office tools. */
    @Test
    public void scheduleActionOpensOfficeTools() {
        ContactActionsActivity hub = Screens.hub("demo", "demo123", "Anna Agent");
        Screens.action(hub, 6);
        AppHost.next(OfficeToolsActivity.class);
    }
}
