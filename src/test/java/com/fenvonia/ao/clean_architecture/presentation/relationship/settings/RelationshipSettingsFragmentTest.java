/*
 * Drives the app from login to making a client relationship the default one, then checks that the
 * server, the hub's bar and the Clients list all show it. The test runs these steps in order: open
 * the contacts tab, pick the Clients filter, open Carl Client's hub, choose the info menu item,
 * flip the default switch and save. Each step waits on its screen through AppHost.runUntil before
 * the next one acts. The server is read back as a second session through OtherDevice, and the test
 * then walks back with onBackPressed to check each earlier screen.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.widget.EditText;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.ui.ContactActionsActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.fragments.Screen;
import com.fenvonia.ao.utils.ProgressManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelationshipSettingsFragmentTest {

    /**
     * Waits until the activity's options menu exists, holds the item and has it enabled, and only
     * then clicks it. A click on a menu that is still being built, or on a disabled item, would
     * not be handled.
     */
    private static void whenEnabled(android.app.Activity activity, int itemId) {
        AppHost.runUntil(() -> {
            Menu menu = shadowOf(activity).getOptionsMenu();
            return menu != null && menu.findItem(itemId) != null && menu.findItem(itemId).isEnabled();
        });
        // clickMenuItem returns false when the activity does not handle the item, which fails the
        // test here.
        assertTrue(shadowOf(activity).clickMenuItem(itemId));
    }

    /** The hub's info of a client relationship offers to make it the default one; that is saved on the server. */
    @Test
    public void clientRelationshipMadeTheDefaultFromTheHubInfoIsSavedOnTheServer() {
        MainActivity main = AppHost.login("demo", "demo123");
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(MainActivity.INDEX_TAB_CONTACTS).select();
        main.findViewById(R.id.rbtn_clients).performClick();
        RecyclerView list = main.findViewById(R.id.elv_relationships);
        AppHost.runUntil(() -> Screen.text(list).contains("Carl Client"));
        // Only the rows the list currently holds as children are searched. The relationship row
        // must therefore be laid out, which the wait above on the list's text makes likely.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.text(list.getChildAt(i)).contains("Carl Client")) {
                list.getChildAt(i).performClick();
            }
        }
        ContactActionsActivity hub = AppHost.next(ContactActionsActivity.class);
        whenEnabled(hub, R.id.menu_item_info);
        RelationshipSettingsActivity settings = AppHost.next(RelationshipSettingsActivity.class);
        EditText name = settings.findViewById(R.id.tiet_relationship_settings_edit_name);
        // The name appearing shows that the settings have loaded, so the default-client checks
        // below run against real data.
        AppHost.runUntil(() -> name.getText().toString().contains("Carl"));
        assertTrue(settings.findViewById(R.id.ll_relationship_settings_default_client_container).isShown());
        SwitchCompat isDefault = settings.findViewById(R.id.swc_relationship_settings_default_client);
        assertTrue(isDefault.isEnabled());
        isDefault.performClick();
        whenEnabled(settings, R.id.action_relationship_settings_save);
        // The regex needs "Id":"102" and then "IsClientDefault":"Y" inside the same JSON object,
        // because [^}]* stops at a closing brace. A Y flag on some other relation therefore does
        // not match.
        AppHost.runUntil(() -> OtherDevice.login("demo", "demo123", null).post("getUserRelations.php")
                .matches(".*\"Id\":\"102\"[^}]*\"IsClientDefault\":\"Y\".*"));
        // the app has taken the server's answer once its progress closes
        AppHost.runUntil(() -> !ProgressManager.isProgressDialogShowing());
        // back on the hub, its bar marks the relationship as the default one
        settings.onBackPressed();
        // The bar must read exactly the name followed by the Default label, with nothing else.
        AppHost.runUntil(() -> Screen.text(hub.getSupportActionBar().getCustomView()).equals("Carl Client|Default|"));
        // and so does the Clients list, with no other step
        hub.onBackPressed();
        // The list row must show the name, the ● marker and the Default label in that order.
        AppHost.runUntil(() -> Screen.text(list).contains("Carl Client|●|Default|"));
    }
}
