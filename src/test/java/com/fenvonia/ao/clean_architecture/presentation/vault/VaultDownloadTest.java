package com.fenvonia.ao.clean_architecture.presentation.vault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Environment;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewViewerActivity;
import com.fenvonia.ao.provider.AoContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadManagerShadow.class)
public class VaultDownloadTest {

    /**
     * "Download" saves the file's bytes on the device and records the local copy; "remove
     * from device" then deletes the copy and its record.
     */
    @Test
    public void downloadsAFileAndRemovesTheLocalCopy() throws Exception {
        AppHost.login("demo", "demo123");
        VaultKit.storage();
        OtherDevice web = OtherDevice.login("demo", "demo123", null);
        web.upload("101", null, "report.txt", "quarterly report");
        VaultActivity vault = VaultKit.openVault("101");
        AppHost.runUntil(() -> VaultKit.names(vault).size() == 1);

        VaultKit.action(vault, "report.txt", VaultBottomActionsDialog.ACTION_DOWNLOAD);
        AppHost.runUntil(() -> VaultKit.runDownloads() == 1);
        AppHost.runUntil(() -> localPath() != null);
        // the vault says so and marks the row as kept on the device
        AppHost.runUntil(() -> VaultKit.screenText(vault.getWindow().getDecorView()).contains("File download finished"));
        assertTrue(VaultKit.screenText(VaultKit.row(vault, "report.txt")).contains("Downloaded|"));
        File copy = new File(localPath());
        assertEquals("quarterly report", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

        // the vault opened again knows the local copy
        VaultActivity again = VaultKit.openVault("101");
        AppHost.runUntil(() -> VaultKit.names(again).size() == 1);
        VaultKit.action(again, "report.txt", VaultBottomActionsDialog.ACTION_REMOVE_FROM_DEVICE);
        AppHost.runUntil(() -> !copy.exists());
        AppHost.runUntil(() -> localPath() == null);
        assertFalse(copy.exists());
    }

    /** A local copy deleted behind the app's back is forgotten when its file is next tapped. */
    @Test
    public void forgetsALocalCopyThatIsGone() throws Exception {
        AppHost.login("demo", "demo123");
        VaultKit.storage();
        OtherDevice web = OtherDevice.login("demo", "demo123", null);
        web.upload("101", null, "memo.txt", "memo");
        VaultActivity vault = VaultKit.openVault("101");
        AppHost.runUntil(() -> VaultKit.names(vault).size() == 1);
        VaultKit.action(vault, "memo.txt", VaultBottomActionsDialog.ACTION_DOWNLOAD);
        AppHost.runUntil(() -> VaultKit.runDownloads() == 1);
        AppHost.runUntil(() -> localPath() != null);
        VaultActivity again = VaultKit.openVault("101");
        AppHost.runUntil(() -> VaultKit.names(again).size() == 1);

        Files.delete(new File(localPath()).toPath());
        VaultKit.row(again, "memo.txt").performClick();

        AppHost.runUntil(() -> localPath() == null);
    }

    /** A file whose name has an umlaut, downloaded from its preview, is then shown from the copy on the device. */
    @Test
    public void previewShowsTheDownloadedCopyOfAFileWithAnUmlautInItsName() {
        AppHost.login("demo", "demo123");
        VaultKit.storage();
        OtherDevice.login("demo", "demo123", null).upload("101", null, "Umsätze Q1.txt", "Q1 figures");
        VaultActivity vault = VaultKit.openVault("101");
        AppHost.runUntil(() -> VaultKit.names(vault).size() == 1);
        VaultKit.row(vault, "Umsätze Q1.txt").performClick();
        // a phone has the folder its screenshots go to, which the preview watches
        new File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots").mkdirs();
        PreviewViewerActivity preview = AppHost.next(PreviewViewerActivity.class);
        shadowOf(preview).clickMenuItem(R.id.action_download);
        AppHost.runUntil(() -> VaultKit.runDownloads() == 1);
        AppHost.runUntil(() -> preview.findViewById(R.id.tv_preview) != null
                && "Q1 figures\n".equals(((TextView) preview.findViewById(R.id.tv_preview)).getText().toString()));
    }

    private static String localPath() {
        try (Cursor c = AppHost.app().getContentResolver().query(AoContract.LocalFileInfoContract.CONTENT_URI,
                null, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getString(c.getColumnIndex("local_path")) : null;
        }
    }
}
