/*
 * Checks that a meeting started by another user in a group reaches demo's main screen through
 * polling. Anna's device stores call info for relation 103, then the test runs the started
 * services and moves the main looper forward. It then waits for the meeting indicator on the
 * second tab to read 1 and be visible.
 */
package com.fenvonia.ao.services.meeting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MeetingJobServiceTest {

    /** While the app is open it polls for meetings; one started in a group shows on the tab. */
    @Test
    public void meetingInAGroupShowsOnTheRelationshipsTab() {
        MainActivity main = AppHost.login("demo", "demo123");
        OtherDevice.login("anna", "anna1234", "1234").call("storeCallInfo.php", "RelationId", "103",
                "CallInfoInd", "CC", "CallType", "V");
        // Tab index 1 is the tab whose custom view holds the meeting indicator.
        TextView badge = (TextView) ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).getCustomView()
                .findViewById(R.id.tv_tab_meeting_indicator);

        AppHost.runStartedServices();
        // Advances the main looper's clock 31 seconds, so tasks the started services posted with a
        // delay up to that span come due and run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        AppHost.runUntil(() -> "1".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
