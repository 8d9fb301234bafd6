/*
 * Checks that a file shared by another app can be put into My Area's vault. A temp text file is
 * offered through an ACTION_SEND intent with EXTRA_STREAM, and My Area is chosen. The option
 * tagged 1 in the how-to-share dialog leads to the share screen. Pressing that screen's vault
 * share button ends with both share screens finishing.
 */
package com.fenvonia.ao.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.data.file.upload.UploadService;
import com.fenvonia.ao.clean_architecture.presentation.share.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShareWithRelationshipActivityTest {

    /** Another app shares a file; the user puts it into the vault of My Area. */
    @Test
    public void sharedFileGoesToMyAreaVault() throws Exception {
        AppHost.login("demo", "demo123");
        File file = File.createTempFile("minutes", ".txt");
        Files.write(file.toPath(), "Minutes of the meeting".getBytes());
        // Granted in the shadowed application, so the app's permission check for external storage
        // passes without a prompt.
        shadowOf(AppHost.app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        ShareWithRelationshipActivity share = Robolectric.buildActivity(ShareWithRelationshipActivity.class, send)
                .setup().get();

        share.findViewById(R.id.rbtn_my_area).performClick();
        DialogFragment[] how = new DialogFragment[1];
        // The one-element array carries the fragment out of the lambda. The dialog's view exists
        // only after it is created, so both the fragment and its view are polled.
        AppHost.runUntil(() -> (how[0] = (DialogFragment) share.getSupportFragmentManager()
                .findFragmentByTag("SelectHowToShareDialog")) != null && how[0].getView() != null);
        // The dialog's options are told apart by integer tags; 1 is the one that leads on to
        // ShareActivity.
        how[0].getView().findViewWithTag(1).performClick();

        ShareActivity vault = AppHost.next(ShareActivity.class);
        AppHost.runUntil(() -> vault.findViewById(R.id.tv_vault_share) != null
                && vault.findViewById(R.id.tv_vault_share).isShown());
        // Android binds the upload service when the app asks; Robolectric needs it handed over
        UploadService uploads = Robolectric.buildService(UploadService.class).create().get();
        // Maps UploadService's component to this instance's binder, so a bindService call from the
        // app for that component receives it.
        shadowOf(AppHost.app()).setComponentNameAndServiceForBindService(
                new ComponentName(AppHost.app(), UploadService.class), uploads.onBind(new Intent()));
        // the upload's sound: every bundled tone is playable, as on a device
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        vault.findViewById(R.id.tv_vault_share).performClick();
        // The vault screen finishes once the share is handed off, and the share screen that
        // started it finishes after it.
        AppHost.runUntil(vault::isFinishing);
        AppHost.runUntil(share::isFinishing);
    }
}
