/*
 * Tests the preview screen for files in the signed-in user's own vault. Before each test the user
 * signs in, audio and storage permissions are granted and the DCIM/Screenshots folder is made.
 * Each test then uploads through SoloVault.upload and builds PreviewViewerActivity from
 * SoloVault.previewIntent. The three cases cover text shown from a local copy, the play button
 * handing a server stream to PlayerActivity, and a new screenshot logged as a read of the
 * previewed file.
 */
package com.fenvonia.ao.clean_architecture.presentation.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.ui.PlayerActivity;
import com.fenvonia.ao.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PreviewFragmentTest {

    @Before
    public void signIn() {
        AppHost.login("demo", "demo123");
        shadowOf(AppHost.app()).grantPermissions("android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // a device has the folder its screenshots go to, which the preview watches
        new File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots").mkdirs();
    }

    /** A vault file kept on the device is shown in the preview, here a text file as text. */
    @Test
    public void previewShowsALocalTextFile() throws Exception {
        // The same text is written locally and uploaded. The local path passed in the intent is
        // what the preview shows as the Downloaded copy.
        File local = new File(AppHost.app().getFilesDir(), "notes.txt");
        Files.write(local.toPath(), "first line\nsecond line".getBytes("UTF-8"));
        String id = SoloVault.upload("notes.txt", "first line\nsecond line".getBytes("UTF-8"));
        PreviewViewerActivity screen = Robolectric.buildActivity(PreviewViewerActivity.class,
                SoloVault.previewIntent(id, "notes.txt", local.getPath())).setup().get();
        // The preview view may appear after setup, so it is checked for null before its length is
        // read.
        AppHost.runUntil(() -> screen.findViewById(R.id.tv_preview) != null
                && ((TextView) screen.findViewById(R.id.tv_preview)).length() > 0);
        // Each of the two lines comes back followed by a newline, including the last one, which
        // has none in the file.
        assertEquals("first line\nsecond line\n", ((TextView) screen.findViewById(R.id.tv_preview)).getText().toString());
        assertEquals("notes.txt", ((TextView) screen.findViewById(R.id.tv_preview_name)).getText().toString());
        assertTrue(screen.findViewById(R.id.tv_offline_file).isShown() && !screen.findViewById(R.id.fl_audio).isShown());
        assertEquals("Downloaded", ((TextView) screen.findViewById(R.id.tv_offline_file)).getText().toString());
    }

    /**
     * Play on a vault video asks the server for its stream and plays that in the player (a
     * video: for audio the player also starts Android's Visualizer, which Robolectric leaves unimplemented).
     */
    @Test
    public void playStreamsTheVaultFileInThePlayer() throws Exception {
        // A small payload is enough, because the test checks the stream URI and title rather than
        // playback.
        String id = SoloVault.upload("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        PreviewViewerActivity screen = Robolectric.buildActivity(PreviewViewerActivity.class,
                SoloVault.previewIntent(id, "clip.mp4", null)).setup().get();
        AppHost.runUntil(() -> screen.findViewById(R.id.ib_play_video) != null && screen.findViewById(R.id.ib_play_video).isShown());
        assertEquals("Play", screen.findViewById(R.id.ib_play_video).getContentDescription().toString());
        screen.findViewById(R.id.ib_play_video).performClick();
        PlayerActivity player = AppHost.next(PlayerActivity.class);
        // The player receives the stream as the _uri string extra. It must name
        // downloadVaultFile.php and the uploaded FileId.
        String uri = player.getIntent().getStringExtra("_uri");
        assertTrue(uri, uri.contains("downloadVaultFile.php") && uri.contains("FileId=" + id));
        assertEquals("clip.mp4", player.getSupportActionBar().getTitle().toString());
    }

    /** A screenshot taken while a vault file is previewed is reported to the server as a read of that file. */
    @Test
    public void screenshotOfAPreviewIsReportedAsARead() throws Exception {
        String id = SoloVault.upload("plan.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        Robolectric.buildActivity(PreviewViewerActivity.class, SoloVault.previewIntent(id, "plan.png", null)).setup();
        // Writing a file into the watched folder while the preview is up acts as the screenshot.
        File shot = new File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots/Screenshot_1.png");
        Files.write(shot.toPath(), new byte[]{1});
        Uri log = AoContract.FileAccessLogContract.CONTENT_URI;
        // Each pass asks the server again for the file's access history, then counts local log
        // rows for this file with access_ind R. The wait ends when the count is exactly one.
        AppHost.runUntil(() -> {
            AOService.getVaultFileAccessHist(AppHost.app(), PrefsUtils.getSystemUserName(), PrefsUtils.getUserAuthToken(),
                    PrefsUtils.getSoloRelId(), id);
            try (Cursor read = AppHost.app().getContentResolver().query(log, null,
                    "file_id = ? AND access_ind = 'R'", new String[]{id}, null)) {
                return read.getCount() == 1;
            }
        });
    }
}
