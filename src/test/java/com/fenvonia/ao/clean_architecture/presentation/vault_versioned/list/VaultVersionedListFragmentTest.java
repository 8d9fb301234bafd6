/*
 * Checks version history for a vault file. A second session uploads "spec.txt" to relationship 101
 * and then a second version with the note "reviewed". The vault row should then carry the
 * replaced-file icon, and the row's version-history action opens a list screen. The note of each
 * version is read straight from the laid-out rows of that screen's RecyclerView.
 */
package com.fenvonia.ao.clean_architecture.presentation.vault_versioned.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultActivity;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultBottomActionsDialog;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultKit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VaultVersionedListFragmentTest {

    /** "Version history" on a versioned file lists its versions, newest first, with notes. */
    @Test
    public void listsTheVersionsOfAFile() {
        AppHost.login("demo", "demo123");
        OtherDevice web = OtherDevice.login("demo", "demo123", null);
        String first = web.upload("101", null, "spec.txt", "v1");
        web.version("101", first, "spec.txt", "v2", "reviewed");
        VaultActivity vault = VaultKit.openVault("101");
        AppHost.runUntil(() -> VaultKit.names(vault).size() == 1);
        // The replaced-file icon's string, followed by "|", has to appear in the row's shown text.
        assertTrue(VaultKit.screenText(VaultKit.row(vault, "spec.txt")).contains(vault.getString(R.string.ic_file_replaced) + "|"));

        VaultKit.action(vault, "spec.txt", VaultBottomActionsDialog.ACTION_VERSION_HISTORY);
        VaultVersionedListActivity history = AppHost.next(VaultVersionedListActivity.class);

        // The list fills asynchronously, so it is polled. Each poll lays the RecyclerView out
        // again through notes.
        AppHost.runUntil(() -> notes(history).size() == 2);
        // Newest first: the second version carries "reviewed". The first upload was made without a
        // note, so its row shows an empty string.
        assertEquals(Arrays.asList("reviewed", ""), notes(history));
        assertEquals("Version history", ((TextView) history.findViewById(R.id.htv_vault_versioned_list_title)).getText().toString());
    }

    private static List<String> notes(VaultVersionedListActivity history) {
        RecyclerView rv = history.findViewById(R.id.rv_vault_versioned_list_files);
        // A RecyclerView creates no child rows until it is measured and laid out. A fixed 1080 by
        // 4000 box gives both rows room, so that getChildCount counts them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView note = rv.getChildAt(i).findViewById(R.id.htv_list_item_vault_versioned_list_note);
            // Children that lack the note view are skipped, so only rows with a note are counted.
            if (note != null) out.add(note.getText().toString());
        }
        return out;
    }
}
