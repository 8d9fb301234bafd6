/*
 * Uploads a file through the app's upload repository and checks that it lands in the picked
 * relationship's vault on the server. The test logs demo in, picks relationship 101, writes a temp
 * file and registers every raw sound with Robolectric's media player. It then creates
 * `UploadService` and registers its binder for `bindService`. Last, it waits for a response that
 * counts one uploaded file and reads the vault listing through a second session.
 */
package com.fenvonia.ao.clean_architecture.data.file.upload;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.net.Uri;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadResponseBody;
import com.fenvonia.ao.clean_architecture.presentation.vault.entity.UploadVaultFile;
import com.fenvonia.ao.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {

    /** The bound upload service sends the file to the vault of the picked relationship. */
    @Test
    public void uploadsAFileIntoTheRelationshipVault() throws Exception {
        AppHost.login("demo", "demo123");
        // The relationship id and name are set before the upload, which reads them from the
        // preferences.
        PrefsUtils.setPickedRelationshipId("101");
        PrefsUtils.setPickedRelationshipName("Demo and Anna");
        File file = File.createTempFile("minutes", ".txt");
        // The bytes are encoded as UTF-8 explicitly, so the file content does not depend on the
        // platform's default charset.
        Files.write(file.toPath(), "Minutes of the meeting".getBytes("UTF-8"));
        // the device can play the app's sounds (Robolectric's player knows none until told)
        for (java.lang.reflect.Field sound : R.raw.class.getFields()) {
            // Each `R.raw` field is a static int resource id, so `getInt(null)` reads it.
            // `MediaInfo(100, 0)` gives each sound a duration of 100 ms and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHost.app(), Uri.parse("android.resource://"
                    + AppHost.app().getPackageName() + "/" + sound.getInt(null))), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        // Android creates the service on bind and hands its binder to the caller
        UploadService service = Robolectric.buildService(UploadService.class).create().get();
        // From here on, a `bindService` call for this component receives this instance's binder.
        shadowOf(AppHost.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppHost.app(), UploadService.class), service.onBind(null));

        ArrayList<UploadVaultFile> files = new ArrayList<>(Collections.singletonList(
                new UploadVaultFile(0, null, file.getPath(), "minutes.txt")));
        // A one-element array serves as a mutable holder, because the lambda may only capture
        // effectively final locals.
        UploadResponseBody[] last = new UploadResponseBody[1];
        AppHost.app().getCompatDIModule().getUploadFileRepository().uploadVaultFiles(files)
                .subscribeOn(Schedulers.io()).subscribe(r -> last[0] = r);
        // A response whose count is not 1 does not end the wait.
        AppHost.runUntil(() -> last[0] != null && last[0].getCountUploadedFiles() == 1);

        String vault = OtherDevice.login("demo", "demo123", null).list("101");
        // The listing is passed as the assertion message, so a failure shows what the vault held.
        assertTrue(vault, vault.contains("minutes.txt"));
    }
}
