package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.ui.ActionActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.utils.SoundRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RecordVoiceFragmentTest {

    /** H5: "Recording" in the private area records, and stop uploads it and keeps it on the device. */
    @Test
    public void stopUploadsTheRecordingAndKeepsItAsALocalFile() throws Exception {
        shadowOf(AppHost.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, true);
        shadowOf(AppHost.app()).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        MainActivity main = AppHost.login("demo", "demo123");
        // The private area offers e-mail, recording, vault, schedule and recent activity.
        ((ViewGroup) main.findViewById(R.id.cal_linear)).getChildAt(1).performClick();
        ActionActivity screen = AppHost.next(ActionActivity.class);
        ((CompoundButton) screen.findViewById(R.id.ibtn_record)).setChecked(true);

        // The microphone writes the file the recorder was given; Robolectric's recorder writes none.
        SoundRecorder recorder = AppHost.app().getSoundRecorder();
        Field output = SoundRecorder.class.getDeclaredField("mOutputFilePath");
        output.setAccessible(true);
        AppHost.runUntil(() -> {
            try {
                return output.get(recorder) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        Files.write(new File((String) output.get(recorder)).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});

        ((CompoundButton) screen.findViewById(R.id.ibtn_stop)).setChecked(true);
        Cursor[] row = new Cursor[1];
        AppHost.runUntil(() -> (row[0] = AppHost.app().getContentResolver().query(
                AoContract.LocalFileInfoContract.CONTENT_URI, null, null, null, null)).moveToFirst());
        assertTrue(row[0].getString(row[0].getColumnIndex("name")).startsWith("audio_record_"));
        assertEquals(9, new File(row[0].getString(row[0].getColumnIndex("local_path"))).length());
        assertEquals(SoundRecorder.Status.READY_TO_RECORD, recorder.getStatus());
    }
}
