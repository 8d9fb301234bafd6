/*
 * Checks that the app records a finished vault download. A file is uploaded from another session,
 * and the app's download repository queues it with the system DownloadManager, shadowed by
 * DownloadManagerShadow. The test lets the queued download run, then waits until the provider's
 * local file info for that file id holds the download's destination path. The file contents are
 * checked last.
 */
package com.fenvonia.ao.io.receviers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.vault.DownloadManagerShadow;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultKit;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadManagerShadow.class)
public class DownloadFileReceiverTest {

    /**
     * True only when a row exists for the file id and its local_path equals the given path. The
     * cursor is closed by the try-with-resources block.
     */
    private static boolean localCopyStored(String fileId, String path) {
        try (Cursor c = AppHost.app().getContentResolver().query(AoContract.LocalFileInfoContract.buildUri(fileId),
                null, null, null, null)) {
            return c.moveToFirst() && path.equals(c.getString(c.getColumnIndex("local_path")));
        }
    }

    /** When the system finishes a vault download, the app records where the file now lies. */
    @Test
    public void finishedVaultDownloadIsRecorded() throws Exception {
        AppHost.login("demo", "demo123");
        String fileId = OtherDevice.login("demo", "demo123", null).upload("101", null, "figures.txt",
                "Quarterly figures");
        PrefsUtils.setPickedRelationshipId("101");
        String dir = AppHost.app().getCompatDIModule().getLocalFileRepository().getDownloadDirPath();
        AppHost.app().getCompatDIModule().getDownloadFileRepository()
                .downloadVaultFile("101", fileId, fileId, dir).blockingAwait();

        // The system's download manager fetches the file and announces the end of the download
        DownloadManager dm = (DownloadManager) AppHost.app().getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow's request id is not known in advance, so ids from 0 up to 10 are probed until
        // one holds a request. For example, if the request got id 1, the loop stops at 1.
        long id = 0;
        while (shadowOf(dm).getRequest(id) == null && id < 10) {
            id++;
        }
        File target = new File(shadowOf(shadowOf(dm).getRequest(id)).getDestination().getPath());
        // Exactly one download must have run: the vault file queued above.
        assertEquals(1, VaultKit.runDownloads());

        // The local path is recorded asynchronously after the download ends, so it is polled.
        AppHost.runUntil(() -> localCopyStored(fileId, target.getPath()));
        assertEquals("Quarterly figures", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }
}
