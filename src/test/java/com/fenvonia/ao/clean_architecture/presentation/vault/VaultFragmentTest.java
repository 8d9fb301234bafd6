package com.fenvonia.ao.clean_architecture.presentation.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.AttachItemDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VaultFragmentTest {

    /**
     * The hub's vault action lists the relationship's vault, folders first, with no Share on
     * the bar, and opens a folder.
     */
    @Test
    public void browsesTheRelationshipVault() {
        AppHost.login("demo", "demo123");
        OtherDevice web = OtherDevice.login("demo", "demo123", null);
        web.upload("101", null, "plan.txt", "the plan");
        String docs = web.folder("101", null, "Docs");
        web.upload("101", docs, "inside.txt", "deep");

        VaultActivity vault = VaultKit.openVault("101");
        AppHost.runUntil(() -> VaultKit.names(vault).size() == 2);
        assertEquals(Arrays.asList("Docs", "plan.txt"), VaultKit.names(vault));
        // Share belongs to the share flow alone, not to the bar of a vault opened from the hub
        assertFalse(VaultKit.screenText(vault.getWindow().getDecorView()).contains("Share|"));
        assertTrue(VaultKit.screenText(vault.getWindow().getDecorView()).contains(vault.getString(R.string.ic_dashboard_tab) + "|"));

        VaultKit.row(vault, "Docs").performClick();
        AppHost.runUntil(() -> VaultKit.names(vault).equals(Arrays.asList("inside.txt")));
    }

    /** Attach menu, "create folder", a name; the folder is made on the server and listed. */
    @Test
    public void createsAFolder() {
        AppHost.login("demo", "demo123");
        VaultActivity vault = VaultKit.openVault("102");
        shadowOf(vault).clickMenuItem(R.id.menu_item_attach);
        VaultKit.dialog(vault, AttachItemDialog.class).getView().findViewById(R.id.bsdi_attach_create_folder)
                .performClick();
        VaultKit.edit(vault, "Contracts");

        AppHost.runUntil(() -> VaultKit.names(vault).equals(Arrays.asList("Contracts")));
        OtherDevice web = OtherDevice.login("demo", "demo123", null);
        assertEquals("D", VaultKit.field(web.list("102"), "Type"));
    }

    /** "Rename" on a file's sheet renames it on the server and in the list. */
    @Test
    public void renamesAFile() {
        AppHost.login("demo", "demo123");
        OtherDevice web = OtherDevice.login("demo", "demo123", null);
        web.upload("101", null, "draft.txt", "text");
        VaultActivity vault = VaultKit.openVault("101");
        AppHost.runUntil(() -> VaultKit.names(vault).size() == 1);

        VaultKit.action(vault, "draft.txt", VaultBottomActionsDialog.ACTION_RENAME);
        VaultKit.edit(vault, "final.txt");

        AppHost.runUntil(() -> VaultKit.names(vault).equals(Arrays.asList("final.txt")));
        assertEquals("final.txt", VaultKit.field(web.list("101"), "Name"));
    }

    /** "Delete" on a folder's sheet, confirmed, removes it on the server and from the list. */
    @Test
    public void deletesAFolder() {
        AppHost.login("demo", "demo123");
        OtherDevice web = OtherDevice.login("demo", "demo123", null);
        web.folder("101", null, "Old");
        web.upload("101", null, "keep.txt", "text");
        VaultActivity vault = VaultKit.openVault("101");
        AppHost.runUntil(() -> VaultKit.names(vault).size() == 2);

        VaultKit.action(vault, "Old", VaultBottomActionsDialog.ACTION_DELETE);
        VaultKit.confirm(vault);

        AppHost.runUntil(() -> VaultKit.names(vault).equals(Arrays.asList("keep.txt")));
        assertFalse(web.list("101").contains("Old"));
    }

    /** A vault event from another device on the relationship's channel reloads the open vault. */
    @Test
    public void reloadsOnAVaultEventFromAnotherDevice() {
        AppHost.login("demo", "demo123");
        VaultActivity vault = VaultKit.openVault("101");
        OtherDevice web = OtherDevice.login("demo", "demo123", null);
        AppHost.runUntil(() -> web.sees("101", "demo"));
        web.folder("101", null, "Shared");

        web.publish("101", "{\"type\":\"vault-event\","
                + "\"sender\":\"demo\",\"senderDN\":\"Demo User\",\"relDN\":\"Demo and Anna\","
                + "\"message\":{\"i\":\"101,\",\"id\":1,\"s\":null,\"v-type\":\"folder\"}}");

        AppHost.runUntil(() -> VaultKit.names(vault).equals(Arrays.asList("Shared")));
    }
}
