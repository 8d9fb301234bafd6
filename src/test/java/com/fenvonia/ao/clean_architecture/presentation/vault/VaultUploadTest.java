package com.fenvonia.ao.clean_architecture.presentation.vault;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.AttachItemDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VaultUploadTest {

    /** G3: attach menu, "upload file", a file picked in the chooser; its bytes reach the vault. */
    @Test
    public void uploadsAPickedFile() throws Exception {
        AppHost.login("demo", "demo123");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VaultKit.bindUploadService();
        File picked = new File(AppHost.app().getCacheDir(), "minutes.txt");
        Files.write(picked.toPath(), "minutes of the meeting".getBytes(StandardCharsets.UTF_8));
        VaultActivity vault = VaultKit.openVault("101");

        shadowOf(vault).clickMenuItem(R.id.menu_item_attach);
        VaultKit.dialog(vault, AttachItemDialog.class).getView().findViewById(R.id.bsdi_attach_upload_file)
                .performClick();
        AppHost.runUntil(() -> true);
        Intent chooser = shadowOf(vault).getNextStartedActivityForResult().intent;
        shadowOf(vault).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        AppHost.runUntil(() -> VaultKit.names(vault).equals(Arrays.asList("minutes.txt")));
        OtherDevice web = OtherDevice.login("demo", "demo123", null);
        String id = VaultKit.field(web.list("101"), "Id");
        assertEquals("minutes of the meeting",
                web.post("downloadVaultFile.php", "RelationId", "101", "FileId", id));
    }
}
