package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.mailtest.Mail;
import com.fenvonia.ao.ui.ItemDetailsActivity;
import com.fenvonia.ao.ui.SendMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailsFragmentTest {

    @Test
    public void messageDetailsShowTheSubject() {
        ItemDetailsActivity details = Mail.details("Budget");
        assertEquals("Budget", ((TextView) details.findViewById(R.id.tv_subject)).getText().toString());
    }

    @Test
    public void replyWithHistoryOpensTheEditorWithTheOriginalSubject() {
        ItemDetailsActivity details = Mail.details("Budget");
        details.findViewById(R.id.btn_reply).performClick();
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        TextView withHistory = (TextView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).findViewWithTag(1);
        withHistory.performClick();
        SendMessageActivity reply = AppHost.next(SendMessageActivity.class);
        assertTrue(((EditText) reply.findViewById(R.id.et_message_subject)).getText().toString().contains("Budget"));
    }

    @Test
    public void deletedMessageLeavesTheHistory() {
        ItemDetailsActivity details = Mail.details("Budget");
        details.findViewById(R.id.btn_delete_email).performClick();
        Mail.answer(DialogInterface.BUTTON_POSITIVE);
        AppHost.runUntil(details::isFinishing);
    }
}
