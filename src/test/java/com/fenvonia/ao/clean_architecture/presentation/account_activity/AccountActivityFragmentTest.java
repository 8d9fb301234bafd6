/*
 * Opens the account activity screen from Settings as demo and checks its list. The test waits
 * until at least two rows are attached. It then expects row 0 to be the current-IP header and row
 * 1 a sign-in from the same address, with the empty-state view gone.
 */
package com.fenvonia.ao.clean_architecture.presentation.account_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.fragments.SettingsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityFragmentTest {

    @Test
    public void listsThisSignInUnderTheCurrentAddress() {
        SettingsScreen.open("demo", "demo123").getView().findViewById(R.id.ll_account_activity).performClick();
        AccountActivityInfoActivity screen = AppHost.next(AccountActivityInfoActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_activity_info);
        // The rows fill in after the data loads, and `getChildCount` counts only attached row
        // views.
        AppHost.runUntil(() -> list.getChildCount() >= 2);

        assertEquals("Current IP address: 127.0.0.1",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_account_activity_ip)).getText().toString());
        View signIn = list.getChildAt(1);
        assertEquals("127.0.0.1", ((TextView) signIn.findViewById(R.id.tv_activity_ip_address)).getText().toString());
        // The access type's wording is not fixed, so only non-empty text is required.
        assertTrue(((TextView) signIn.findViewById(R.id.tv_activity_access_type)).getText().length() > 0);
        // `GONE` confirms the empty state was replaced by the rows.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_activity_info_empty_state).getVisibility());
    }
}
