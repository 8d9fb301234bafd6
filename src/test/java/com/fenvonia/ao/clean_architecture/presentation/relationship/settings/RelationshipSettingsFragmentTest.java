package com.fenvonia.ao.clean_architecture.presentation.relationship.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.EditText;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.ui.ContactActionsActivity;
import com.fenvonia.ao.ui.fragments.RelationshipsTabFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RelationshipSettingsFragmentTest {

    private static void whenEnabled(android.app.Activity activity, int itemId) {
        AppHost.runUntil(() -> {
            Menu menu = shadowOf(activity).getOptionsMenu();
            return menu != null && menu.findItem(itemId) != null && menu.findItem(itemId).isEnabled();
        });
        assertTrue(shadowOf(activity).clickMenuItem(itemId));
    }

    @Test
    public void renamingFromTheHubInfoIsSavedOnTheServer() {
        ContactActionsActivity hub = RelationshipsTabFragmentTest.annaHub(AppHost.login("demo", "demo123"));
        whenEnabled(hub, R.id.menu_item_info);
        RelationshipSettingsActivity settings = AppHost.next(RelationshipSettingsActivity.class);
        EditText name = settings.findViewById(R.id.tiet_relationship_settings_edit_name);
        AppHost.runUntil(() -> name.getText().toString().contains("Anna"));
        name.setText("Anna at head office");
        whenEnabled(settings, R.id.action_relationship_settings_save);
        AppHost.runUntil(() -> OtherDevice.login("demo", "demo123", null).post("getUserRelations.php")
                .contains("Anna at head office"));
    }
}
