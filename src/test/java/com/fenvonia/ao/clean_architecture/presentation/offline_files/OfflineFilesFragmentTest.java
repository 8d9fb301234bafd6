/*
 * Checks that the offline files screen opened from settings lists only downloads whose file still
 * exists, and that the record of the missing one leaves the local file table. Two downloads are
 * recorded through LocalFileInfoHandler before the screen opens, and one file is then deleted from
 * disk. After the screen opens, the adapter count, the first row's text and the content provider's
 * row count are compared.
 */
package com.fenvonia.ao.clean_architecture.presentation.offline_files;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.io.handlers.LocalFileInfoHandler;
import com.fenvonia.ao.io.models.DownloadFileInfo;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.ui.fragments.SettingsFragment;
import com.fenvonia.ao.ui.fragments.SettingsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OfflineFilesFragmentTest {

    /** Files the app downloaded are listed; one deleted from the device since is dropped. */
    @Test
    public void listsTheFilesStillOnTheDevice() throws Exception {
        SettingsFragment settings = SettingsScreen.open("demo", "demo123");
        File kept = File.createTempFile("contract", ".pdf");
        // The kept file gets a few bytes so it is not empty. The other file only needs a path that
        // will stop existing.
        Files.write(kept.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        File gone = File.createTempFile("old", ".txt");
        LocalFileInfoHandler downloads = new LocalFileInfoHandler(AppHost.app(), AppHost.app().getContentResolver());
        downloads.parseAndApply(new DownloadFileInfo("7001", kept.getName(), "1", kept.getPath()));
        downloads.parseAndApply(new DownloadFileInfo("7002", gone.getName(), "2", gone.getPath()));
        // The file is deleted after its record is written, so the table holds a row for a file
        // that is gone.
        gone.delete();

        // Storage permission is granted before the row that opens the screen is tapped.
        shadowOf(AppHost.app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        settings.getView().findViewById(R.id.ll_managed_offline_files).performClick();
        OfflineFilesActivity screen = AppHost.next(OfflineFilesActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_offlineFiles_files);
        AppHost.runUntil(() -> list.getChildCount() > 0);

        // Of the two records, only the kept file is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        ArrayList<View> named = new ArrayList<>();
        list.getChildAt(0).findViewsWithText(named, kept.getName(), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, named.size());
        // findViewsWithText appends to the same list, so a size of 2 means exactly one more view
        // matched Downloaded after the single name match.
        list.getChildAt(0).findViewsWithText(named, "Downloaded", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, named.size());
        // The provider is queried as well, and the deleted file's row is gone from it too, leaving
        // one.
        try (Cursor rows = AppHost.app().getContentResolver().query(
                AoContract.LocalFileInfoContract.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, rows.getCount());
        }
    }
}
