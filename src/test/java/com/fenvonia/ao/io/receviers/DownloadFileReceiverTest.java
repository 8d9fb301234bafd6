package com.fenvonia.ao.io.receviers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.pubnub.OtherClient;
import com.fenvonia.ao.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDownloads.class)
public class DownloadFileReceiverTest {

    private static boolean localCopyStored(String fileId, String path) {
        try (Cursor c = AppHost.app().getContentResolver().query(AoContract.LocalFileInfoContract.buildUri(fileId),
                null, null, null, null)) {
            return c.moveToFirst() && path.equals(c.getString(c.getColumnIndex("local_path")));
        }
    }

    /** M8: when the system finishes a vault download, the app records where the file now lies. */
    @Test
    public void finishedVaultDownloadIsRecorded() throws Exception {
        AppHost.login("demo", "demo123");
        byte[] bytes = "Quarterly figures".getBytes("UTF-8");
        String reply = OtherClient.uploadToVault("demo", OtherClient.login("demo", "demo123"), "101", "figures.txt", bytes);
        assertTrue(reply, reply.contains("\"FileId\""));
        String fileId = reply.replaceAll(".*\"FileId\":\"(\\d+)\".*", "$1");
        PrefsUtils.setPickedRelationshipId("101");
        String dir = AppHost.app().getCompatDIModule().getLocalFileRepository().getDownloadDirPath();
        AppHost.app().getCompatDIModule().getDownloadFileRepository()
                .downloadVaultFile("101", fileId, fileId, dir).blockingAwait();

        // The system's download manager fetches the file and announces the end of the download
        DownloadManager dm = (DownloadManager) AppHost.app().getSystemService(Context.DOWNLOAD_SERVICE);
        long id = 0;
        while (shadowOf(dm).getRequest(id) == null && id < 10) {
            id++;
        }
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        File target = new File(shadowOf(request).getDestination().getPath());
        Files.write(target.toPath(), OtherClient.fetch(shadowOf(request).getUri().toString(), null, null));
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        AppHost.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));

        AppHost.runUntil(() -> localCopyStored(fileId, target.getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
    }
}
