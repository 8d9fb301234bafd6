package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.SendMessageActionDialog;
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
        TextView[] withHistory = new TextView[1];
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && (withHistory[0] = ((android.view.ViewGroup)
                ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).findViewWithTag(1)) != null);
        withHistory[0].performClick();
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

    @Test
    public void senderOfAnESignAttachmentSeesTheRecipientsAnswers() {
        ContactActionsFragment hub = Mail.hub("demo", "demo123", "101");
        SendMessageActivity send = Mail.compose(hub, "Sign please", "The contract");
        Mail.attach(send, true);
        send.findViewById(R.id.tv_send).performClick();
        Mail.dialog(send, SendMessageActionDialog.TAG).findViewById(R.id.tv_send_message).performClick();
        AppHost.runUntil(send::isFinishing);

        ItemDetailsActivity details = Mail.openFromHistory(hub, "Sign please");
        RecyclerView answers = details.findViewById(R.id.rv_e_sign_status_info);
        assertTrue(details.findViewById(R.id.e_sign_holder).isShown());
        AppHost.runUntil(() -> Mail.text(answers).contains("Anna Agent"));
    }
}
