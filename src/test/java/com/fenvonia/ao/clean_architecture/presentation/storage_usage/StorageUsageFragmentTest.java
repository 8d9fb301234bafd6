/*
 * Checks the storage-usage screen's file count and total size, first with nothing stored and then
 * after one upload through the app's own AOProxyClient. The helper open taps the settings row and
 * takes the StorageUsageActivity that this starts. It waits until the count has text, then
 * compares both views with the resource strings wrapped around the expected numbers. The first
 * screen is finished before the upload so that the second open reads fresh totals.
 */
package com.fenvonia.ao.clean_architecture.presentation.storage_usage;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.io.AOProxyClient;
import com.fenvonia.ao.ui.fragments.SettingsFragment;
import com.fenvonia.ao.ui.fragments.SettingsScreen;
import com.fenvonia.ao.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StorageUsageFragmentTest {

    @Test
    public void showsTheFilesTheUserStores() throws Exception {
        SettingsFragment settings = SettingsScreen.open("demo", "demo123");
        // no files yet: zero totals
        StorageUsageActivity usage = open(settings, "0", "0.000");
        usage.finish();

        File file = File.createTempFile("notes", ".txt");
        // 2 * 1048576 = 2,097,152 zero bytes, which the screen is expected to show as "2.000".
        Files.write(file.toPath(), new byte[2 * 1048576]);
        new AOProxyClient(settings.getActivity()).uploadVaultFile(PrefsUtils.getSystemUserName(),
                PrefsUtils.getUserAuthToken(), PrefsUtils.getSoloRelId(), -1L, file.getPath(), 0);
        open(settings, "1", "2.000");
    }

    private static StorageUsageActivity open(SettingsFragment settings, String files, String size) {
        settings.getView().findViewById(R.id.ll_storage_usage).performClick();
        StorageUsageActivity usage = AppHost.next(StorageUsageActivity.class);
        TextView totalFiles = usage.findViewById(R.id.tv_total_files);
        TextView totalSize = usage.findViewById(R.id.tv_total_size);
        // Only the count is waited on, and the size is asserted right after it with no wait of its
        // own.
        AppHost.runUntil(() -> totalFiles.getText().length() > 0);
        // The expected text is the resource prefix followed directly by the count, for example the
        // prefix plus "1".
        assertEquals(usage.getString(R.string.storage_usage_250a) + files, totalFiles.getText().toString());
        assertEquals(usage.getString(R.string.storage_usage_250b) + size + usage.getString(R.string.storage_usage_250c),
                totalSize.getText().toString());
        return usage;
    }
}
