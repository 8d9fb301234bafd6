/*
 * Checks a versioned upload end to end. A second session puts "budget.txt" into relationship 101's
 * vault, and the app then picks a local file with the same name. The test confirms the new-version
 * dialog, types notes in the create screen and taps done. The result is read back on the server
 * side through the second session, so the assertions check what was stored rather than what the
 * screen shows.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultActivity;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultKit;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultVersionedCreateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VaultVersionedCreateFragmentTest {

    /** Uploading a file whose name is in the folder offers a new version; notes go with it. */
    @Test
    public void uploadsANewVersionWithNotes() throws Exception {
        AppHost.login("demo", "demo123");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VaultKit.bindUploadService();
        OtherDevice web = OtherDevice.login("demo", "demo123", null);
        web.upload("101", null, "budget.txt", "first");
        File picked = new File(AppHost.app().getCacheDir(), "budget.txt");
        Files.write(picked.toPath(), "second".getBytes(StandardCharsets.UTF_8));
        VaultActivity vault = VaultKit.openVault("101");
        // The listing must already hold the earlier upload, because the picked file's name has to
        // be in the folder before a new version is offered.
        AppHost.runUntil(() -> VaultKit.names(vault).size() == 1);

        VaultKit.pickForUpload(vault, picked);
        // The returned dialog is not used here. The call comes before confirm so that the
        // versioned dialog is on screen when it is accepted.
        VaultKit.dialog(vault, VaultVersionedCreateDialog.class);
        VaultKit.confirm(vault);

        VaultVersionedCreateActivity create = AppHost.next(VaultVersionedCreateActivity.class);
        ((EditText) create.findViewById(R.id.hedt_vault_versioned_create_notes)).setText("new figures");
        shadowOf(create).clickMenuItem(R.id.mi_vault_versioned_create_done);

        // The create screen finishing is the signal used before the server is queried.
        AppHost.runUntil(create::isFinishing);
        String versions = web.post("getVaultFileList.php", "RelationId", "101");
        assertEquals("new figures", VaultKit.field(versions, "VersionText"));
        // A VersioningNo of 2 shows that the pick became the second version of the existing file
        // rather than a separate entry. It is checked as raw response text.
        assertTrue(versions.contains("\"VersioningNo\":2"));
    }
}
