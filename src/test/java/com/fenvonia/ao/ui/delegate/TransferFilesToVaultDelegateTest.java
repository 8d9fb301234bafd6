/*
 * Checks moving message attachments into the vault from the message details screen. In the first
 * test demo sends a message with one attachment through the composer, checks the two options of
 * the send-choice dialog, then reopens the message from history and moves the file. In the second,
 * anna's device builds a message with two attachments on the server; demo opens it from the
 * dashboard and picks one of the two in the move dialog, whose title tracks the count. Both tests
 * end when the success message appears in the details screen's text.
 */
package com.fenvonia.ao.ui.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.SendMessageActionDialog;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.old.MoveToVaultDialog;
import com.fenvonia.ao.mailtest.Mail;
import com.fenvonia.ao.ui.ItemDetailsActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.SendMessageActivity;
import com.fenvonia.ao.ui.fragments.ContactActionsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransferFilesToVaultDelegateTest {

    @Test
    public void attachmentOfAMessageIsMovedToTheVault() {
        ContactActionsFragment hub = Mail.hub("demo", "demo123", "101");
        SendMessageActivity send = Mail.compose(hub, "Contract", "Please keep this");
        Mail.attach(send, false);
        send.findViewById(R.id.tv_send).performClick();
        // with attachments an agent chooses between sending and sending with a forwarded copy
        View choice = Mail.dialog(send, SendMessageActionDialog.TAG);
        // The expected text is the two option labels, each followed by a newline.
        assertEquals("Send in the app only\nSend and forward by email\n", Mail.text(choice));
        choice.findViewById(R.id.tv_send_message).performClick();
        AppHost.runUntil(send::isFinishing);

        ItemDetailsActivity details = Mail.openFromHistory(hub, "Contract");
        // the button moves the files the screen shows: the user taps it once the attachment is there
        RecyclerView files = details.findViewById(R.id.rv_preview);
        // One child row means the attachment is on screen, so the button has a file to move.
        AppHost.runUntil(() -> files.getChildCount() == 1);
        details.findViewById(R.id.btn_move_to_vault).performClick();
        // The success string is formatted with an empty argument and trimmed, so the check matches
        // its fixed part whatever value the screen fills in.
        AppHost.runUntil(() -> Mail.text(details.getWindow().getDecorView())
                .contains(details.getString(R.string.n_and_vault_successmoved_msg, "").trim()));
    }

    /** With two files the move asks which to take: its title says what to do, then how many are picked. */
    @Test
    public void pickedAttachmentOfTwoIsMovedToTheVault() {
        MainActivity main = AppHost.login("demo", "demo123");
        OtherDevice anna = OtherDevice.login("anna", "anna1234", "1234");
        // prepareMessage.php returns the new MsgId. Both attachments and sendMessage.php use it,
        // so the two files belong to the same message.
        String msg = anna.call("prepareMessage.php", "RelationId", "101", "MsgSubject", "Two files").findValue("MsgId").asText();
        anna.attach("101", "E", msg, "one.txt", "first", false);
        anna.attach("101", "E", msg, "two.txt", "second", false);
        anna.post("sendMessage.php", "RelationId", "101", "MsgType", "E", "MsgId", msg, "MsgSubject", "Two files");
        ItemDetailsActivity details = Mail.openFromDashboard(main);
        RecyclerView files = details.findViewById(R.id.rv_preview);
        // Counting adapter items waits for the data of both files, however many rows are laid out
        // yet.
        AppHost.runUntil(() -> files.getAdapter() != null && files.getAdapter().getItemCount() == 2);
        details.findViewById(R.id.btn_move_to_vault).performClick();
        View dialog = Mail.dialog(details, MoveToVaultDialog.TAG);
        TextView title = dialog.findViewById(R.id.tv_title);
        RecyclerView tiles = dialog.findViewById(R.id.rv_files);
        AppHost.runUntil(() -> tiles.getChildCount() == 2);
        assertEquals("Select files to move", title.getText().toString());
        // The title's bottom at or above the list's top means the title sits above the tiles
        // without overlapping them.
        assertTrue(title.getBottom() <= tiles.getTop());
        tiles.getChildAt(0).findViewById(R.id.fl_file_preview).performClick();
        // Tapping the first tile's preview selects it, and the title then appends the selected
        // count.
        assertEquals("Select files to move (1 file selected)", title.getText().toString());
        dialog.findViewById(R.id.btn_move_to_vault).performClick();
        AppHost.runUntil(() -> Mail.text(details.getWindow().getDecorView())
                .contains(details.getString(R.string.n_and_vault_successmoved_msg, "").trim()));
    }
}
