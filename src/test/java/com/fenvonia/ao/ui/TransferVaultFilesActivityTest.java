/*
 * Checks moving a vault file into a folder. Through the server, demo creates folder Archive and
 * uploads old.txt in 101. The Move to action opens the transfer screen, the test enters Archive in
 * the destination list, waits for the empty folder and pastes. Both the vault list and the
 * server's record of the file are then checked.
 */
package com.fenvonia.ao.ui;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultActivity;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultBottomActionsDialog;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TransferVaultFilesActivityTest {

    /** "Move to", a folder picked in the destination list, "move"; the file lands there. */
    @Test
    public void movesAFileIntoAFolder() {
        AppHost.login("demo", "demo123");
        OtherDevice web = OtherDevice.login("demo", "demo123", null);
        // The returned folder id is compared with the file's ParentFolderId at the end.
        String archive = web.folder("101", null, "Archive");
        web.upload("101", null, "old.txt", "text");
        VaultActivity vault = VaultKit.openVault("101");
        AppHost.runUntil(() -> VaultKit.names(vault).size() == 2);

        VaultKit.action(vault, "old.txt", VaultBottomActionsDialog.ACTION_MOVE_TO);
        TransferVaultFilesActivity transfer = AppHost.next(TransferVaultFilesActivity.class);
        RecyclerView folders = transfer.findViewById(R.id.vault_list);
        AppHost.runUntil(() -> VaultKit.rowWith(folders, R.id.tv_file_name, "Archive") != null);
        VaultKit.rowWith(folders, R.id.tv_file_name, "Archive").performClick();
        // Archive leaving the list and No items appearing together show that the view is now
        // inside the empty folder.
        AppHost.runUntil(() -> VaultKit.rowWith(folders, R.id.tv_file_name, "Archive") == null);
        AppHost.runUntil(() -> VaultKit.screenText(transfer.getWindow().getDecorView()).contains("|No items|"));
        transfer.findViewById(R.id.btn_paste_destination_fragment).performClick();

        AppHost.runUntil(transfer::isFinishing);
        // After the move only Archive stays at the vault's top level.
        AppHost.runUntil(() -> VaultKit.names(vault).equals(Arrays.asList("Archive")));
        // The listing is cut at the first old.txt, and the greedy replace drops everything before
        // the last brace, leaving the start of old.txt's own entry. This works only while
        // ParentFolderId comes before the name in that entry.
        assertEquals(archive, VaultKit.field(web.list("101").split("old.txt")[0].replaceAll(".*\\{", "{"),
                "ParentFolderId"));
    }
}
