package com.fenvonia.ao.ui;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.mailtest.Device;
import com.fenvonia.ao.ui.fragments.DashboardTabFragment;
import com.fenvonia.ao.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailsActivityTest {

    @Test
    public void userDeletedOnAnotherDeviceIsRestoredFromTheEventDetails() {
        MainActivity main = AppHost.login("demo", "demo123");
        Device.of("demo", "demo123").call("deleteUser.php", "DeleteUserName", "carl");
        AppHost.runUntil(() -> PrefsUtils.getConvTimestamp() != 0);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DashboardTabFragment) {
                ((DashboardTabFragment) fragment).onRefresh();
            }
        }
        ListView dashboard = main.findViewById(R.id.list_dashboard);
        AppHost.runUntil(() -> dashboard.getAdapter() != null && dashboard.getAdapter().getCount() > 0);
        dashboard.performItemClick(dashboard.getAdapter().getView(0, null, dashboard), 0,
                dashboard.getAdapter().getItemId(0));

        ItemDetailsActivity details = AppHost.next(ItemDetailsActivity.class);
        details.findViewById(R.id.btn_restore_user).performClick();
        AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(details.getString(R.string.misc_user_restored), ShadowToast.getTextOfLatestToast());
    }
}
