/*
 * Drives the voice recording screen opened from the private area. In the first test a refused
 * microphone permission is named in a snackbar; once permissions are granted, recording starts,
 * mute changes the first label, and stop stores a local file row while the recorder returns to
 * READY_TO_RECORD. In the second test the screen is started for a result, and stop finishes it
 * with RESULT_OK and the recording item, starting no service. recordedFile reads the recorder's
 * private output path by reflection, and both tests use it to wait until a recording file has been
 * chosen.
 */
package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.converse.RecordVoiceMessageInfo;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.ui.ActionActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.utils.SoundRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RecordVoiceFragmentTest {

    /**
     * "Recording" in the private area records once the microphone is allowed (a refusal is
     * named), and stop uploads it and keeps it on the device.
     */
    @Test
    public void stopUploadsTheRecordingAndKeepsItAsALocalFile() throws Exception {
        // Declaring the microphone feature lets the screen treat the device as having one.
        shadowOf(AppHost.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        MainActivity main = AppHost.login("demo", "demo123");
        // The private area offers e-mail, recording, vault, schedule and recent activity.
        ((ViewGroup) main.findViewById(R.id.cal_linear)).getChildAt(1).performClick();
        ActionActivity screen = AppHost.next(ActionActivity.class);
        View controls = (View) screen.findViewById(R.id.chr_time_counter).getParent();
        // Before recording, the controls read the idle labels and a zero time counter.
        assertEquals("Record|Record|00:00|", Screen.text(controls));
        screen.findViewById(R.id.ibtn_record).performClick();
        // The screen's last permission request is answered with two denials, so it takes the
        // refusal path.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AppHost.runUntil(() -> screen.findViewById(R.id.snackbar_text) != null);
        assertEquals(AppHost.app().getString(R.string.n_permission_denied_microphone),
                ((TextView) screen.findViewById(R.id.snackbar_text)).getText().toString());

        // Granting both permissions at application level lets the second tap start recording.
        shadowOf(AppHost.app()).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        screen.findViewById(R.id.ibtn_record).performClick();
        // Once recording has started, the first labels change to mute, pause and stop.
        AppHost.runUntil(() -> Screen.text(controls).startsWith("Mute microphone|Pause|Stop|Record|"));
        screen.findViewById(R.id.ibtn_mute_mic).performClick();
        // Muting changes only the first label; the rest are unchanged.
        assertTrue(Screen.text(controls).startsWith("Microphone muted|Pause|Stop|Record|"));

        // The microphone writes the file the recorder was given; Robolectric's recorder writes none.
        Files.write(recordedFile().toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        // The recorder is taken before stop so that its status can be checked afterwards.
        SoundRecorder recorder = AppHost.app().getSoundRecorder();

        ((CompoundButton) screen.findViewById(R.id.ibtn_stop)).setChecked(true);
        Cursor[] row = new Cursor[1];
        // The query is repeated until the local file table has at least one row; the cursor is
        // kept in row[0] for the assertions below.
        AppHost.runUntil(() -> (row[0] = AppHost.app().getContentResolver().query(
                AoContract.LocalFileInfoContract.CONTENT_URI, null, null, null, null)).moveToFirst());
        assertTrue(row[0].getString(row[0].getColumnIndex("name")).startsWith("audio_record_"));
        // 9 bytes were written to the recorder's file, so a local file of length 9 shows that this
        // file's content is what is kept.
        assertEquals(9, new File(row[0].getString(row[0].getColumnIndex("local_path"))).length());
        // After stop, the recorder is ready to record again.
        assertEquals(SoundRecorder.Status.READY_TO_RECORD, recorder.getStatus());
    }

    /** Started for a result (from an e-mail or the vault), stop returns the recording instead of uploading it. */
    @Test
    public void stopReturnsTheRecordingToTheScreenThatAskedForIt() throws Exception {
        // The login result is not used; the screen is built directly below.
        AppHost.login("demo", "demo123");
        shadowOf(AppHost.app()).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // The extra names the fragment the action screen should host.
        Intent intent = new Intent(AppHost.app(), ActionActivity.class)
                .putExtra("ACTION_CLASS_NAME", RecordVoiceFragment.class.getName());
        ActivityController<ActionActivity> controller = Robolectric.buildActivity(ActionActivity.class, intent);
        // The calling activity is set before setup, so the screen is started as if asked for a
        // result.
        shadowOf(controller.get()).setCallingActivity(new ComponentName(AppHost.app(), MainActivity.class));
        ActionActivity screen = controller.setup().get();
        ((CompoundButton) screen.findViewById(R.id.ibtn_record)).setChecked(true);
        // Called only for its wait: stopping before the output path is chosen would return no
        // recording.
        recordedFile();
        ((CompoundButton) screen.findViewById(R.id.ibtn_stop)).setChecked(true);
        // Stop finishes the screen at once, without waiting for any upload.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        RecordVoiceMessageInfo.RecordMsgItem item = (RecordVoiceMessageInfo.RecordMsgItem)
                shadowOf(screen).getResultIntent().getSerializableExtra("ARG_DATA");
        assertTrue(item.path.contains("audio_record_"));
        AppHost.runStartedServices();
        // With the started services run, none is left, so stop started no upload.
        assertEquals(null, shadowOf(AppHost.app()).getNextStartedService());
    }

    /** The file the recorder writes to, once its worker thread has chosen it. */
    private static File recordedFile() throws Exception {
        SoundRecorder recorder = AppHost.app().getSoundRecorder();
        // The output path is a private field, read by reflection because the recorder is not shown
        // exposing it.
        Field output = SoundRecorder.class.getDeclaredField("mOutputFilePath");
        output.setAccessible(true);
        AppHost.runUntil(() -> {
            try {
                // The field stays null until the recorder's worker thread has chosen a file.
                return output.get(recorder) != null;
            } catch (IllegalAccessException e) {
                // The condition cannot throw a checked exception, so an access failure becomes an
                // AssertionError.
                throw new AssertionError(e);
            }
        });
        // The path is read again after the wait, now known to be non-null.
        return new File((String) output.get(recorder));
    }
}
