package com.fenvonia.ao.clean_architecture.presentation.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.AttachItemDialog;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.DeleteVersionedFileBottomActionsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Branches and error paths the vault jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class VaultRulesTest {

    /**
     * Deleting a versioned file offers "latest version" or "whole history": the latest goes and
     * the older version is the file again; the whole history takes the file away.
     */
    @Test
    public void deletesTheLatestVersionThenTheWholeFile() {
        AppHost.login("demo", "demo123");
        OtherDevice web = OtherDevice.login("demo", "demo123", null);
        String first = web.upload("101", null, "spec.txt", "v1");
        web.version("101", first, "spec.txt", "v2", "reviewed");
        VaultActivity vault = VaultKit.openVault("101");
        AppHost.runUntil(() -> VaultKit.names(vault).size() == 1);

        VaultKit.action(vault, "spec.txt", VaultBottomActionsDialog.ACTION_DELETE);
        VaultKit.dialog(vault, DeleteVersionedFileBottomActionsDialog.class).getView()
                .findViewById(R.id.bsdi_delete_actions_delete_latest_version).performClick();
        AppHost.runUntil(() -> web.list("101").contains("\"VersionedInd\":\"N\""));
        assertFalse(web.list("101").contains("reviewed"));
        assertEquals(first, VaultKit.field(web.list("101"), "Id"));
        AppHost.runUntil(() -> VaultKit.names(vault).equals(Arrays.asList("spec.txt")));

        String second = web.version("101", first, "spec.txt", "v3", "again");
        VaultActivity again = VaultKit.openVault("101");
        // the file is marked as versioned again before its delete is asked for
        AppHost.runUntil(() -> VaultKit.names(again).size() == 1 && VaultKit.screenText(again.findViewById(R.id.rv_vault_files))
                .contains(again.getString(R.string.ic_file_replaced)));
        VaultKit.action(again, "spec.txt", VaultBottomActionsDialog.ACTION_DELETE);
        VaultKit.dialog(again, DeleteVersionedFileBottomActionsDialog.class).getView()
                .findViewById(R.id.bsdi_delete_actions_delete_complete_file_history).performClick();
        AppHost.runUntil(() -> VaultKit.names(again).isEmpty());
        assertFalse(web.list("101").contains(second));
    }

    /** A folder name already used in the folder is refused: the server's reason is shown, nothing is added. */
    @Test
    public void refusesAFolderNameInUse() {
        AppHost.login("demo", "demo123");
        OtherDevice web = OtherDevice.login("demo", "demo123", null);
        web.folder("102", null, "Tax");
        VaultActivity vault = VaultKit.openVault("102");
        AppHost.runUntil(() -> VaultKit.names(vault).size() == 1);

        shadowOf(vault).clickMenuItem(R.id.menu_item_attach);
        VaultKit.dialog(vault, AttachItemDialog.class).getView().findViewById(R.id.bsdi_attach_create_folder)
                .performClick();
        VaultKit.edit(vault, "tax");

        AppHost.runUntil(() -> VaultKit.screenText(vault.getWindow().getDecorView())
                .contains("A folder named tax exists here"));
        assertEquals(Arrays.asList("Tax"), VaultKit.names(vault));
    }
}
