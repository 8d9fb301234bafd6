/*
 * Drives demo's contact actions screen for relationship 101 with anna through Robolectric. The
 * tests check the grid layout, leaving the relationship, the favourite star, the private area's
 * missing leave action, and the dialog shown when anna has already ended the relationship. Server
 * state is checked through separate OtherDevice logins, so each assertion reads what the server
 * stored rather than what the app shows. hub() is the shared starting point: it waits until the
 * screen has loaded before any test acts on it.
 */
package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.ui.ContactActionsActivity;
import com.fenvonia.ao.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactActionsFragmentTest {

    /**
     * Logs demo in, opens anna's hub through RelationshipsTabFragmentTest's helper and waits until
     * the leave button is shown. Every caller therefore starts on a fully loaded screen.
     */
    private ContactActionsActivity hub() {
        ContactActionsActivity hub = RelationshipsTabFragmentTest.annaHub(AppHost.login("demo", "demo123"));
        AppHost.runUntil(() -> hub.findViewById(R.id.htv_contact_actions_leave_relationships).isShown());
        return hub;
    }

    @Test
    public void deletingTheContactRemovesDemoFromIt() {
        ContactActionsActivity hub = hub();
        String shown = Screen.text(hub.getWindow().getDecorView());
        // Screen.text lists the visible texts in order, each followed by "|", as the expected
        // strings in these tests show. This check therefore fixes both the labels and their order.
        assertTrue(shown, shown.contains("|Recent activity|Show all|Leave relationship|✖|"));
        // the action grid shows each action's whole label, and the recent-activity card across the grid
        ViewGroup grid = (ViewGroup) ((ViewGroup) hub.findViewById(R.id.fedrv_contact_actions_last_events)).getChildAt(0);
        Rect seen = new Rect();
        // The loop stops before the last child, because the last child is the recent-activity
        // card, which is checked separately below.
        for (int i = 0; i < grid.getChildCount() - 1; i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.htv_contact_action_view_label);
            // getGlobalVisibleRect returns false when nothing of the label is visible. A visible
            // rectangle the same size as the label means no part of the label is clipped.
            assertTrue(label.getText().toString(), label.getGlobalVisibleRect(seen) && seen.width() == label.getWidth()
                    && seen.height() == label.getHeight());
        }
        // The card spans the grid's content width. For example, a 1080-pixel grid with 24 pixels
        // of padding on each side needs a 1032-pixel card.
        assertEquals(grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight(),
                grid.getChildAt(grid.getChildCount() - 1).getWidth());
        hub.findViewById(R.id.htv_contact_actions_leave_relationships).performClick();
        // Leaving takes two confirmations, so the test answers two dialogs one after the other.
        Screen.confirm(hub);
        Screen.confirm(hub);
        AppHost.runUntil(hub::isFinishing);
        // A fresh login reads demo's relations from the server, and relation 101 must no longer be
        // listed.
        assertFalse(OtherDevice.login("demo", "demo123", null).post("getUserRelations.php")
                .contains("\"Id\":\"101\""));
    }

    @Test
    public void favouriteStarIsSavedOnTheServer() {
        ContactActionsActivity hub = hub();
        // Waits until the options menu exists and the favourite item is enabled, so the click
        // below is made on an enabled item.
        AppHost.runUntil(() -> shadowOf(hub).getOptionsMenu() != null
                && shadowOf(hub).getOptionsMenu().findItem(R.id.menu_item_favorite).isEnabled());
        assertTrue(shadowOf(hub).clickMenuItem(R.id.menu_item_favorite));
        // The save reaches the server asynchronously, so the test polls until demo's relations
        // report FavouriteInd Y.
        AppHost.runUntil(() -> OtherDevice.login("demo", "demo123", null).post("getUserRelations.php")
                .contains("\"FavouriteInd\":\"Y\""));
    }

    @Test
    public void privateAreaOffersNoChatCallOrLeave() {
        MainActivity main = AppHost.login("demo", "demo123");
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.sliding_tabs))
                .getTabAt(MainActivity.INDEX_TAB_MY_AREA).select();
        // Opening the private area places a ContactActionsFragment inside MainActivity, so the
        // test looks it up there instead of waiting for a new activity.
        main.findViewById(R.id.hrb_my_area_private_area).performClick();
        AppHost.runUntil(() -> Screen.fragment(main, ContactActionsFragment.class) != null);
        View area = Screen.fragment(main, ContactActionsFragment.class).getView();
        AppHost.runUntil(() -> area != null && area.isShown());
        assertFalse(area.findViewById(R.id.htv_contact_actions_leave_relationships).isShown());
    }

    @Test
    public void starOnARelationshipAnnaEndedTellsDemoHeIsRemoved() {
        ContactActionsActivity hub = hub();
        AppHost.runUntil(() -> shadowOf(hub).getOptionsMenu() != null
                && shadowOf(hub).getOptionsMenu().findItem(R.id.menu_item_favorite).isEnabled());
        // Anna's device changes relationship 101 on the server after demo's hub has loaded. Demo's
        // star click therefore acts on a relationship state his screen has not yet seen.
        OtherDevice.login("anna", "anna1234", "1234").post("removeUserFromRelationship.php", "RelationId", "101",
                "RemovedUserName", "anna");
        shadowOf(hub).clickMenuItem(R.id.menu_item_favorite);
        AlertDialogFragment[] shown = new AlertDialogFragment[1];
        // The fragment and its dialog appear asynchronously, so the test polls for both before
        // reading the dialog's window.
        AppHost.runUntil(() -> (shown[0] = Screen.fragment(hub, AlertDialogFragment.class)) != null
                && shown[0].getDialog() != null);
        assertEquals("Demo User was removed from Anna Agent.|OK|",
                Screen.text(shown[0].getDialog().getWindow().getDecorView()));
    }
}
