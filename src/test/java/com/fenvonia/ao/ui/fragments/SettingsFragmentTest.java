/*
 * Opens settings as the demo user through SettingsScreen and checks which rows the user's rights
 * show or hide, the label of the sign-out-elsewhere row and the build text.
 */
package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fenvonia.ao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void rowsFollowTheUsersRightsAndTheBuildIsShown() {
        View root = SettingsScreen.open("demo", "demo123").getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_relationships).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_users).getVisibility());
        assertEquals("Sign out elsewhere", ((TextView) root.findViewById(R.id.tv_log_out_elsewhere)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_new_contacts).getVisibility());
        // The tutorial row is the one row this user is expected not to see.
        assertEquals(View.GONE, root.findViewById(R.id.ll_tutorial).getVisibility());
        // The build text is compared exactly, so any change to the version name or to its label
        // format fails this test.
        assertTrue(((TextView) root.findViewById(R.id.tv_app_version)).getText().toString().equals("Build 5.7.9"));
    }
}
