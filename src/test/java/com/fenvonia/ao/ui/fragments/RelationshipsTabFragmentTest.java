/*
 * Drives the contacts tab of the main screen under Robolectric. colleagues() selects the contacts
 * tab and the colleagues filter, then waits until the expected colleague is listed. annaHub()
 * builds on it: it clicks that row and takes the hub activity started next. Each test logs in
 * afresh and uses these helpers to check that search narrows the list, that the hub names the
 * colleague in its action bar, that the add-relation dialog leads to the group invite, and that
 * the presence icon turns from red to green once a second device logs in as the colleague.
 */
package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.invite.InviteActivity;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.NewRelationTypeDialog;
import com.fenvonia.ao.ui.ContactActionsActivity;
import com.fenvonia.ao.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelationshipsTabFragmentTest {

    /** Logs demo in and shows his colleagues. */
    public static RecyclerView colleagues(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(MainActivity.INDEX_TAB_CONTACTS).select();
        // The colleagues radio button filters the list, so without this click the rows shown may
        // not be colleagues.
        main.findViewById(R.id.rbtn_colleagues).performClick();
        RecyclerView list = main.findViewById(R.id.rv_relationships);
        // Rows arrive asynchronously, so this polls until the name appears rather than reading the
        // list at once.
        AppHost.runUntil(() -> Screen.text(list).contains("Anna"));
        return list;
    }

    /** Opens the hub of demo's relationship with anna from the colleagues list. */
    public static ContactActionsActivity annaHub(MainActivity main) {
        RecyclerView list = colleagues(main);
        // Only the rows the RecyclerView has attached are scanned, so a row scrolled out of view
        // is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.text(list.getChildAt(i)).contains("Anna")) {
                // There is no break, so every matching row is clicked, and the hub is then taken
                // from AppHost.next.
                list.getChildAt(i).performClick();
            }
        }
        return AppHost.next(ContactActionsActivity.class);
    }

    @Test
    public void colleaguesListThenSearchNarrowsIt() {
        MainActivity main = AppHost.login("demo", "demo123");
        RecyclerView list = colleagues(main);
        SearchView search = main.findViewById(R.id.sv_contact_action_search);
        // The search view is expanded before the query is set, as a user would open it first.
        search.setIconified(false);
        // A query that matches nobody must drop the row. The second query, a lower-case prefix of
        // the name, must bring it back, so the filter is exercised both ways.
        search.setQuery("zzz", false);
        AppHost.runUntil(() -> !Screen.text(list).contains("Anna"));
        search.setQuery("ann", false);
        AppHost.runUntil(() -> Screen.text(list).contains("Anna"));
    }

    @Test
    public void colleagueOpensItsHubNamedInTheActionBar() {
        ContactActionsActivity hub = annaHub(AppHost.login("demo", "demo123"));
        AppHost.runUntil(() -> Screen.text(hub.getSupportActionBar().getCustomView()).contains("Anna"));
        // Non-empty text in the container shows that a fragment was placed in it.
        assertTrue(Screen.text(hub.findViewById(R.id.fl_contact_actions_fragment_container)).length() > 0);
        assertFalse(hub.isFinishing());
    }

    @Test
    public void addingAGroupOpensTheGroupInvite() {
        MainActivity main = AppHost.login("demo", "demo123");
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(MainActivity.INDEX_TAB_CONTACTS).select();
        TextView add = main.findViewById(R.id.itv_contact_action_add_relation);
        // The add control is a text view showing a plus glyph, so its text is what is checked.
        assertEquals("➕", add.getText().toString());
        add.performClick();
        // The one-element array lets the lambda keep the fragment it finds, since a lambda cannot
        // assign a local variable.
        NewRelationTypeDialog[] dialog = new NewRelationTypeDialog[1];
        // Waits until the fragment exists and its Dialog has been created, because clicking before
        // then would reach a null dialog.
        AppHost.runUntil(() -> (dialog[0] = Screen.fragment(main, NewRelationTypeDialog.class)) != null
                && dialog[0].getDialog() != null);
        dialog[0].getDialog().findViewById(R.id.bsdi_new_relation_group).performClick();
        InviteActivity invite = AppHost.next(InviteActivity.class);
        // The group entry must pass ARG_INVITE_TYPE as 1001. The default of 0 would mean the extra
        // was never set.
        assertEquals(1001, invite.getIntent().getIntExtra("ARG_INVITE_TYPE", 0));
    }

    @Test
    public void annaComingOnlineTurnsHerColleagueIconGreen() {
        MainActivity main = AppHost.login("demo", "demo123");
        RecyclerView list = colleagues(main);
        int green = ContextCompat.getColor(main, R.color.scheme_color_green);
        // While the colleague is not logged in anywhere, the dot is red.
        assertEquals(ContextCompat.getColor(main, R.color.scheme_color_red), annaIconColor(list));
        // anna's join reaches the app only once it listens
        OtherDevice demo = OtherDevice.login("demo", "demo123", null);
        // The colleague's login below is sent only after this condition holds for the first
        // device.
        AppHost.runUntil(() -> demo.sees("101", "demo"));
        OtherDevice.login("anna", "anna1234", "1234", "101");
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        // the list reloads when its tab is shown again
        AppHost.runUntil(() -> {
            tabs.getTabAt(MainActivity.INDEX_TAB_RECENT).select();
            tabs.getTabAt(MainActivity.INDEX_TAB_CONTACTS).select();
            return annaIconColor(list) == green;
        });
    }

    /**
     * Returns the text colour of the colleague row's icon and asserts that the icon is the dot
     * glyph. When no attached row matches, it returns 0, so the caller's colour comparison fails
     * instead of throwing.
     */
    private static int annaIconColor(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.text(list.getChildAt(i)).contains("Anna")) {
                TextView icon = list.getChildAt(i).findViewById(R.id.itv_icon);
                assertEquals("●", icon.getText().toString());
                return icon.getCurrentTextColor();
            }
        }
        return 0;
    }
}
