package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTabFragmentTest {

    private MainActivity main;
    private DashboardTabFragment dashboard;

    /** demo logs in, anna sends him a message, and he pulls the dashboard to refresh. */
    private ListView dashboardWithMessage(String subject) {
        main = AppHost.login("demo", "demo123");
        OtherUser.anna().call("sendMessage.php", "RelationId", "101", "MsgType", "E",
                "MsgSubject", subject, "MsgBody", "Body of " + subject);
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DashboardTabFragment) {
                dashboard = (DashboardTabFragment) f;
            }
        }
        ListView list = main.findViewById(R.id.list_dashboard);
        AppHost.runUntil(() -> com.fenvonia.ao.utils.PrefsUtils.getConvTimestamp() != 0);
        dashboard.onRefresh();
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_title)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_subtitle)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_message)).getText();
    }

    @Test
    public void pullToRefreshShowsTheMessageAnnaSent() {
        ListView list = dashboardWithMessage("Quarterly report");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rowText(list, 0), rowText(list, 0).contains("Quarterly report"));
    }
}
