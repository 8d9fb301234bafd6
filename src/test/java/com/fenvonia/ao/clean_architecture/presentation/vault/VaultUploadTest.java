package com.fenvonia.ao.clean_architecture.presentation.vault;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.bottom_sheet.AttachItemDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VaultUploadTest {

    /**
     * Attach menu, "take picture" (the camera refused once, then let) and then "record video":
     * each capture reaches the vault, and the upload folder keeps only the latest one.
     */
    @Test
    public void uploadsAPhotoAndThenAVideo() throws Exception {
        AppHost.login("demo", "demo123");
        VaultKit.storage();
        VaultKit.bindUploadService();
        VaultActivity vault = VaultKit.openVault("101");
        // the user first refuses the camera: the snackbar names the camera
        shadowOf(vault).clickMenuItem(R.id.menu_item_attach);
        VaultKit.dialog(vault, AttachItemDialog.class).getView().findViewById(R.id.bsdi_attach_take_picture)
                .performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(vault).getLastRequestedPermission();
        vault.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        AppHost.runUntil(() -> vault.findViewById(R.id.snackbar_text) != null);
        assertEquals(AppHost.app().getString(R.string.n_permission_denied_camera_picture),
                ((TextView) vault.findViewById(R.id.snackbar_text)).getText().toString());
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CAMERA);

        File photo = capture(vault, R.id.bsdi_attach_take_picture, MediaStore.ACTION_IMAGE_CAPTURE, "photo");
        AppHost.runUntil(() -> VaultKit.names(vault).size() == 1);
        File video = capture(vault, R.id.bsdi_attach_record_video, MediaStore.ACTION_VIDEO_CAPTURE, "video");
        AppHost.runUntil(() -> VaultKit.names(vault).size() == 2);

        assertEquals(Arrays.asList(photo.getName(), video.getName()), VaultKit.names(vault));
        assertEquals(Arrays.asList(video.getName()), Arrays.asList(video.getParentFile().list()));
    }

    /** A file picked through the attach menu whose name has no dot is uploaded and listed under that name. */
    @Test
    public void uploadsAFileWithoutExtension() throws Exception {
        AppHost.login("demo", "demo123");
        VaultKit.storage();
        VaultKit.bindUploadService();
        File picked = new File(AppHost.app().getCacheDir(), "README");
        Files.write(picked.toPath(), "read me".getBytes(StandardCharsets.UTF_8));
        VaultActivity vault = VaultKit.openVault("101");

        VaultKit.pickForUpload(vault, picked);

        AppHost.runUntil(() -> VaultKit.names(vault).size() == 1);
        assertEquals(Arrays.asList("README"), VaultKit.names(vault));
        assertEquals("README", VaultKit.field(OtherDevice.login("demo", "demo123", null).list("101"), "Name"));
    }

    /** Taps the attach item; the phone's camera app writes its capture where the vault asked. */
    private static File capture(VaultActivity vault, int item, String action, String bytes) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(AppHost.app().getPackageManager()).addResolveInfoForIntent(new Intent(action), camera);
        shadowOf(vault).clickMenuItem(R.id.menu_item_attach);
        VaultKit.dialog(vault, AttachItemDialog.class).getView().findViewById(item).performClick();
        // the camera app starts (the hub's start of the vault itself may come first)
        Intent[] started = new Intent[1];
        AppHost.runUntil(() -> {
            ShadowActivity.IntentForResult next = shadowOf(vault).getNextStartedActivityForResult();
            return next != null && action.equals((started[0] = next.intent).getAction());
        });
        Intent intent = started[0];
        // the file behind the content URI (FileProvider's "external" root) that the camera fills
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        Files.write(file.toPath(), bytes.getBytes(StandardCharsets.UTF_8));
        shadowOf(vault).receiveResult(intent, Activity.RESULT_OK, null);
        return file;
    }
}
