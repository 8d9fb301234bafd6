/*
 * Checks that a group meeting anna posts to storeCallInfo.php for relation 103 makes the meeting
 * badge on demo's contacts tab show and read 1.
 */
package com.fenvonia.ao.ui;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void meetingAnnaStartsInTheGroupBadgesTheRelationshipsTab() {
        MainActivity main = AppHost.login("demo", "demo123");
        OtherDevice.login("anna", "anna1234", "1234").post("storeCallInfo.php", "RelationId", "103",
                "CallInfoInd", "CC", "CallType", "V");
        TextView badge = ((TabLayout) main.findViewById(R.id.sliding_tabs))
                .getTabAt(MainActivity.INDEX_TAB_CONTACTS).getCustomView().findViewById(R.id.tv_tab_meeting_indicator);
        // Both conditions are polled together, since the badge changes only after the server round
        // trip.
        AppHost.runUntil(() -> badge.isShown() && "1".equals(badge.getText().toString()));
    }
}
