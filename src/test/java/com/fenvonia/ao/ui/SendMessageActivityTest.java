/*
 * Covers drafts of messages in 101. Leaving a composer that has a subject and confirming the
 * dialog saves a draft, which a second composer lists under the drafts option. One test reopens
 * the draft in the editor and checks its subject field. The other sends the draft and checks that
 * a third composer finds the drafts list empty.
 */
package com.fenvonia.ao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.mailtest.Mail;
import com.fenvonia.ao.ui.fragments.ContactActionsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendMessageActivityTest {

    @Test
    public void leavingWithContentSavesADraftThatReopensInTheEditor() {
        ContactActionsFragment hub = Mail.hub("demo", "demo123", "101");
        SendMessageActivity first = Mail.compose(hub, "Half written", "");
        first.onBackPressed();
        // The positive answer to the leave dialog keeps the content as a draft; the composer then
        // finishes asynchronously.
        Mail.answer(DialogInterface.BUTTON_POSITIVE);
        AppHost.runUntil(first::isFinishing);

        SendMessageActivity second = Mail.compose(hub, "", "");
        ((RadioButton) second.findViewById(R.id.rb_drafts)).setChecked(true);
        ListView drafts = second.findViewById(R.id.lv_drafts);
        AppHost.runUntil(() -> drafts.getCount() == 1);
        // The row views exist only after layout, so measure and layout are forced at 480 by 800
        // before getChildAt(0) is read.
        drafts.measure(0, 0);
        drafts.layout(0, 0, 480, 800);
        // endsWith allows other text ahead of the subject in the row.
        assertTrue(((TextView) drafts.getChildAt(0).findViewById(R.id.tv_message_subject)).getText()
                .toString().endsWith("Half written"));

        drafts.performItemClick(drafts.getChildAt(0), 0, 0);
        EditText subject = second.findViewById(R.id.et_message_subject);
        // Clicking the row loads the draft into the same composer rather than opening another
        // screen.
        assertEquals("Half written", subject.getText().toString());
        assertTrue(subject.isShown());
        assertEquals("Subject:", ((TextView) second.findViewById(R.id.tv_subject_label)).getText().toString());
    }

    @Test
    public void draftOpenedAndSentLeavesTheDrafts() {
        ContactActionsFragment hub = Mail.hub("demo", "demo123", "101");
        SendMessageActivity first = Mail.compose(hub, "Send me later", "");
        first.onBackPressed();
        Mail.answer(DialogInterface.BUTTON_POSITIVE);
        AppHost.runUntil(first::isFinishing);

        SendMessageActivity second = Mail.compose(hub, "", "");
        ((RadioButton) second.findViewById(R.id.rb_drafts)).setChecked(true);
        ListView drafts = second.findViewById(R.id.lv_drafts);
        AppHost.runUntil(() -> drafts.getCount() == 1);
        Mail.text(drafts);
        drafts.performItemClick(drafts.getChildAt(0), 0, 0);
        second.findViewById(R.id.tv_send).performClick();
        AppHost.runUntil(second::isFinishing);

        SendMessageActivity third = Mail.compose(hub, "", "");
        ((RadioButton) third.findViewById(R.id.rb_drafts)).setChecked(true);
        ListView left = third.findViewById(R.id.lv_drafts);
        // Waits for the adapter rather than a count, since the expected count is 0 and a ListView
        // with no adapter also reports 0.
        AppHost.runUntil(() -> left.getAdapter() != null);
        assertEquals(0, left.getCount());
    }
}
