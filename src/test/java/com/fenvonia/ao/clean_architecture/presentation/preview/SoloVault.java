/*
 * Test helper that uploads bytes into the signed-in user's solo vault and builds the intent that
 * opens them in PreviewViewerActivity. upload writes the bytes to the cache folder and calls
 * AOService.uploadVaultFile. It then registers a throwaway instance on the event bus, so that
 * onList stores each VaultFileList posted. Its wait loop scans each stored list for the name and
 * asks for the folder list again until the id appears, and unregisters afterwards. previewIntent
 * uses none of this state and only packs the id, the name and the local path.
 */
package com.fenvonia.ao.clean_architecture.presentation.preview;

import android.content.Intent;
import android.os.Bundle;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewItem;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.io.models.vault.FileInfo;
import com.fenvonia.ao.io.models.vault.VaultFileList;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.utils.PrefsUtils;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Puts a file in the signed-in user's own vault through the app's upload, and opens it as the vault does. */
public final class SoloVault {

    /**
     * Holds the latest list delivered by the bus. onList writes it, and the wait loop in upload
     * reads it and then clears it.
     */
    private VaultFileList mList;

    private SoloVault() {
    }

    /** Uploads the file and returns its vault id, read back from the folder list. */
    static String upload(String name, byte[] bytes) throws Exception {
        // The cache file takes the given name, and the id lookup below matches vault entries by
        // that name.
        File file = new File(AppHost.app().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        String user = PrefsUtils.getSystemUserName(), token = PrefsUtils.getUserAuthToken();
        AOService.uploadVaultFile(AppHost.app(), user, token, PrefsUtils.getSoloRelId(), -1L, file.getPath());
        // Only this one instance receives lists, and only while upload waits.
        SoloVault catcher = new SoloVault();
        BusProvider.getInstance().register(catcher);
        String[] id = new String[1];
        AppHost.runUntil(() -> {
            if (catcher.mList != null) {
                for (FileInfo info : catcher.mList.fileList) {
                    // Matching is by name alone. If several entries share the name, the last one
                    // in the list wins.
                    if (name.equals(info.name)) id[0] = info.id;
                }
                // Clearing after each scan means every list is checked once, and the next one
                // comes from the request below.
                catcher.mList = null;
            }
            // The list is requested again on every pass that still lacks the id, so an upload
            // missing from one list is looked for in the next.
            if (id[0] == null) AOService.getVaultFileList(AppHost.app(), user, token, PrefsUtils.getSoloRelId(), -1L, false);
            return id[0] != null;
        });
        // Unregistering after the wait keeps later bus events away from this instance.
        BusProvider.getInstance().unregister(catcher);
        return id[0];
    }

    /** The preview screen as VaultFragment.startPreviewViewerActivity opens it. */
    static Intent previewIntent(String fileId, String name, String localPath) {
        ArrayList<PreviewItem> items = new ArrayList<>();
        // One item is placed at index 0, which the chosen position "0" below selects.
        items.add(new PreviewItem(PrefsUtils.getSoloRelId(), fileId, name, "", null, null, localPath, null, null));
        Bundle bundle = new Bundle();
        bundle.putSerializable("ARG_PREVIEW_LIST", items);
        bundle.putString("ARG_PREVIEW_CHOSEN_POSITION", "0");
        bundle.putBoolean("ARG_FROM_VAULT", true);
        return new Intent(AppHost.app(), PreviewViewerActivity.class).putExtra("ARG_BUNDLE", bundle);
    }

    /**
     * The bus calls this with every VaultFileList posted, and it keeps only the latest one.
     */
    @Subscribe
    public void onList(VaultFileList list) {
        mList = list;
    }
}
