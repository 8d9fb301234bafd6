package com.fenvonia.ao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class OfficeToolsActivityTest {

    /**
     * From anna's hub demo schedules a meeting; an empty summary is refused on the form, and the
     * server's answer tells what it recorded: demo's summary, the times in UTC, anna invited.
     */
    @Test
    public void demoSchedulesAMeetingWithAnna() {
        ContactActionsActivity hub = Screens.hub("demo", "demo123", "Anna Agent");
        Screens.action(hub, 6);
        OfficeToolsActivity tools = AppHost.next(OfficeToolsActivity.class);
        View root = tools.getWindow().getDecorView();
        assertNotNull(Screens.text(root, "Invitees: Anna Agent"));
        EditText summary = tools.findViewById(R.id.et_meeting_summary);
        tools.findViewById(R.id.btn_send_meeting_invitation).performClick();
        assertEquals("Summary is empty", String.valueOf(summary.getError()));

        summary.setText("Budget review");
        ((EditText) tools.findViewById(R.id.et_meeting_description)).setText("Next year's budget");
        ((EditText) tools.findViewById(R.id.et_meeting_start)).setText("2030-05-06 09:00");
        ((EditText) tools.findViewById(R.id.et_meeting_end)).setText("2030-05-06 10:30");
        tools.findViewById(R.id.btn_send_meeting_invitation).performClick();
        String answer = "Invitation to \"Budget review\", " + utc("2030-05-06T09:00") + " to "
                + utc("2030-05-06T10:30") + " UTC, sent to Anna Agent";
        AppHost.runUntil(() -> Screens.text(root, answer) != null);
    }

    /** The local time typed on the form, in UTC as the server writes it. */
    private static String utc(String local) {
        return LocalDateTime.parse(local).atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
