/*
 * Drives the settings "Relationships" screen of the logged-in demo account under Robolectric and
 * checks each result on screen and on the server. openList goes from the main screen through
 * settings to the relationship list and returns once the adapter holds exactly the expected number
 * of rows. shown renders every adapter row and joins its name and member count, giving entries
 * such as "Anna Agent 2". The tests delete a relationship with a long press, rename one through
 * the details screen, and try to save a new one with no members.
 */
package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.ManagedRelationshipsActivity;
import com.fenvonia.ao.ui.RelationshipDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManagedRelationshipsFragmentTest {

    /**
     * Settings, "Relationships": every relationship the server says the user manages, with its
     * members; one deleted with a long press stays gone when the list is opened again.
     */
    @Test
    public void settingsRowListsTheRelationshipsTheServerSaysTheUserManages() {
        MainActivity main = AppHost.login("demo", "demo123");
        // Waiting for exactly 3 rows means the assertion below runs only after the server's
        // relationships have reached the adapter.
        ManagedRelationshipsActivity screen = openList(main, 3);
        ListView list = screen.findViewById(R.id.lv_relationships);
        assertEquals("[Anna Agent 2, Carl Client 2, Demo Client Group 3]", shown(list).toString());
        // The listener is called directly with position 2, the third row ("Demo Client Group 3"
        // above), so no real touch is needed.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        // The confirmation dialog appears later than the long press, so the test waits for it
        // before pressing its positive button.
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count dropping from 3 to 2 shows the deletion reached the adapter.
        AppHost.runUntil(() -> list.getAdapter().getCount() == 2);
        screen.finish();
        // A separate login queries the server directly, so this check does not depend on the app's
        // own list: the quoted "103" must be gone from the getManagedRelations.php reply.
        assertFalse(OtherDevice.login("demo", "demo123", null).post("getManagedRelations.php").contains("\"103\""));
        // Reopening from the same main activity and expecting 2 rows shows the list is loaded
        // again without the deleted entry.
        ListView again = openList(main, 2).findViewById(R.id.lv_relationships);
        assertEquals("[Anna Agent 2, Carl Client 2]", shown(again).toString());
    }

    /** A row opens the relationship for editing; a new name is saved on the server and listed. */
    @Test
    public void renamedRelationshipIsSavedAndListed() {
        ManagedRelationshipsActivity screen = openList();
        ListView list = screen.findViewById(R.id.lv_relationships);
        // Position 2 is the three-member relationship, so after the rename it is expected as
        // "Project Team 3", with the member count unchanged.
        list.performItemClick(null, 2, 0);
        RelationshipDetailsActivity details = AppHost.next(RelationshipDetailsActivity.class);
        ((EditText) details.findViewById(R.id.et_relationship_name)).setText("Project Team");
        shadowOf(details).clickMenuItem(R.id.action_edit_relationship);
        // Both conditions are needed: the details screen closing after the save, and the list
        // showing the new name.
        AppHost.runUntil(() -> details.isFinishing() && shown(list).contains("Project Team 3"));
        // the types the save reloads leave one row of type filters
        assertEquals("All|Colleagues|Teams|Clients|Client Groups|", Screen.text(screen.findViewById(R.id.rg_btn_filters)));
    }

    /** A new relationship needs at least one other member: saving with none creates nothing. */
    @Test
    public void newRelationshipWithoutMembersIsRefused() {
        ManagedRelationshipsActivity screen = openList();
        // The add action is a custom action view, so the button inside it is clicked rather than
        // the menu item.
        shadowOf(screen).getOptionsMenu().findItem(R.id.action_add).getActionView().findViewById(R.id.btn_add).performClick();
        RelationshipDetailsActivity details = AppHost.next(RelationshipDetailsActivity.class);
        ((EditText) details.findViewById(R.id.et_relationship_name)).setText("Nobody");
        shadowOf(details).clickMenuItem(R.id.action_edit_relationship);
        AppHost.runUntil(() -> details.findViewById(R.id.snackbar_text) != null);
        assertEquals("Select at least two users", ((TextView) details.findViewById(R.id.snackbar_text)).getText().toString());
        // Staying open after the refusal lets the user add members without retyping the name.
        assertEquals(false, details.isFinishing());
    }

    /**
     * Logs in afresh and expects the demo account's three relationships.
     */
    private static ManagedRelationshipsActivity openList() {
        return openList(AppHost.login("demo", "demo123"), 3);
    }

    /**
     * rows must equal the final adapter count exactly; a smaller count seen during loading does
     * not end the wait.
     */
    private static ManagedRelationshipsActivity openList(MainActivity main, int rows) {
        main.findViewById(R.id.hrb_my_area_settings).performClick();
        // The relationships row exists only once the settings content is shown, so both its
        // presence and its visibility are checked before the click.
        AppHost.runUntil(() -> main.findViewById(R.id.ll_relationships) != null && main.findViewById(R.id.ll_relationships).isShown());
        main.findViewById(R.id.ll_relationships).performClick();
        ManagedRelationshipsActivity screen = AppHost.next(ManagedRelationshipsActivity.class);
        ListView list = screen.findViewById(R.id.lv_relationships);
        // The adapter is checked for null first because it is set only when the list has loaded.
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return screen;
    }

    private static List<String> shown(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, so rows
            // beyond the visible area are read as well.
            View item = list.getAdapter().getView(i, null, list);
            // Name and member count are joined with one space, e.g. "Carl Client" and "2" give
            // "Carl Client 2".
            shown.add(((TextView) item.findViewById(R.id.tv_name)).getText() + " "
                    + ((TextView) item.findViewById(R.id.tv_users_count)).getText());
        }
        return shown;
    }
}
