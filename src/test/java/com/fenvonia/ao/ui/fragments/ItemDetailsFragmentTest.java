/*
 * Covers demo's message details screen through Robolectric: subject, date, reply with quoted
 * history and deletion. It also covers a document anna asks demo to e-sign, a text message, and
 * restoring a deleted user and group from history. Anna's and demo's other sessions act directly
 * on the server through OtherDevice. The test then drives the app's screens and checks results
 * both on screen and on the server or in the local content provider. restore picks a history row
 * by its label and presses the restore button on the details it opens.
 */
package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.chat.Screens;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.clean_architecture.presentation.vault.DownloadManagerShadow;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultKit;
import com.fenvonia.ao.R;
import com.fenvonia.ao.mailtest.Mail;
import com.fenvonia.ao.provider.AoContract;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.ui.HistoryActivity;
import com.fenvonia.ao.ui.ItemDetailsActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.SendMessageActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ItemDetailsFragmentTest {

    @Test
    public void messageDetailsShowTheSubjectAndDateAndNoMoveToVaultWithoutFiles() {
        ItemDetailsActivity details = Mail.details("Budget");
        assertEquals("Budget", ((TextView) details.findViewById(R.id.tv_subject)).getText().toString());
        // The move-to-vault button stays hidden for a message without files.
        assertFalse(details.findViewById(R.id.btn_move_to_vault).isShown());
        long sent = OtherDevice.login("demo", "demo123", null).call("getConverseHist.php").findValue("SentTimeUTC").asLong();
        // The details date uses day, month, year and seconds. SentTimeUTC is in seconds, hence the
        // multiplication by 1000, and the default time zone applies.
        assertEquals(new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss").format(new Date(sent * 1000)),
                ((TextView) details.findViewById(R.id.tv_date)).getText().toString());
    }

    @Test
    public void replyWithHistoryOpensTheEditorWithTheOriginalSubjectAndDate() {
        ItemDetailsActivity details = Mail.details("Budget");
        details.findViewById(R.id.btn_reply).performClick();
        TextView[] withHistory = new TextView[1];
        // findViewWithTag compares tags with equals, so the boxed Integer 1 finds the dialog
        // option tagged 1. The test treats that option as replying with history.
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && (withHistory[0] = ((android.view.ViewGroup)
                ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).findViewWithTag(1)) != null);
        withHistory[0].performClick();
        SendMessageActivity reply = AppHost.next(SendMessageActivity.class);
        assertTrue(((EditText) reply.findViewById(R.id.et_message_subject)).getText().toString().contains("Budget"));
        long sent = OtherDevice.login("demo", "demo123", null).call("getConverseHist.php").findValue("SentTimeUTC").asLong();
        String quoted = ((RichEditor) reply.findViewById(R.id.re_message_body)).getHtml();
        // The quoted history gives the original date as dd/MM/yyyy after a bold "Date:" label.
        assertTrue(quoted, quoted.contains("Date: </strong>" + new SimpleDateFormat("dd/MM/yyyy").format(new Date(sent * 1000))));
    }

    @Test
    public void deletedMessageLeavesTheHistory() {
        ItemDetailsActivity details = Mail.details("Budget");
        details.findViewById(R.id.btn_delete_email).performClick();
        // Accepting the delete prompt must end the details screen.
        Mail.answer(DialogInterface.BUTTON_POSITIVE);
        AppHost.runUntil(details::isFinishing);
    }

    /** Demo downloads and accepts the document anna asked him to sign, and both see it accepted. */
    @Test
    @Config(shadows = DownloadManagerShadow.class)
    public void documentAnnaAsksDemoToSignIsAcceptedForBoth() {
        MainActivity main = AppHost.login("demo", "demo123");
        OtherDevice anna = OtherDevice.login("anna", "anna1234", "1234");
        // prepareMessage returns the MsgId that the attachment and the send below both refer to.
        String msg = anna.call("prepareMessage.php", "RelationId", "101", "MsgSubject", "Contract").findValue("MsgId").asText();
        // her app uploads the file to sign as a form with a file part
        anna.attach("101", "E", msg, "contract.txt", "terms", true);
        anna.post("sendMessage.php", "RelationId", "101", "MsgType", "E", "MsgId", msg, "MsgSubject", "Contract");
        // demo has read the message on his other device, so it is not marked read again here
        OtherDevice.login("demo", "demo123", null).post("updTextMsgItemReadInd.php", "MsgType", "E", "MsgId", msg, "ItemReadInd", "Y");

        ItemDetailsActivity details = Mail.openFromDashboard(main);
        RecyclerView files = details.findViewById(R.id.rv_preview);
        // The single attachment appears in the preview list once loaded.
        AppHost.runUntil(() -> files.getChildCount() == 1);
        assertTrue(Mail.text(files).contains("✓\nAccept\n✗\nReject\n"));
        // only a downloaded document can be signed: the prompt offers the download
        VaultKit.storage();
        files.getChildAt(0).findViewById(R.id.htv_accept).performClick();
        // The first accept on a file that has not been downloaded brings up the download prompt
        // instead of signing.
        AppHost.runUntil(() -> Mail.dialogText(details).equals(details.getString(R.string.n_e_sign_not_available_body)));
        // The prompt reads title, body, then the No and Download buttons.
        assertEquals("Download to e-sign|" + Mail.dialogText(details) + "|No|Download|", Screen.text(
                Screen.fragment(details, AlertDialogFragment.class).getDialog().getWindow().getDecorView()));
        // Confirming chooses Download. With the DownloadManagerShadow config, runDownloads carries
        // out the queued download, and exactly one must run.
        Screen.confirm(details);
        AppHost.runUntil(() -> VaultKit.runDownloads() == 1);
        AppHost.runUntil(() -> Mail.text(files).contains(details.getString(R.string.n_misc_file_downloaded)));
        // With the file now downloaded, the same accept action asks for confirmation and then
        // signs.
        files.getChildAt(0).findViewById(R.id.htv_accept).performClick();
        Screen.confirm(details);
        AppHost.runUntil(() -> Mail.text(files).contains(details.getString(R.string.misc_e_sign_accepted)));
        // The local message row must record the signing status "A". Try-with-resources closes the
        // cursor even if an assertion fails.
        try (Cursor row = details.getContentResolver().query(AoContract.MessageLogContract.buildMsgIdUri(msg), null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("A", row.getString(row.getColumnIndex("attached_file_e_sign_status_ind")));
        }
        // Anna's view of the conversation must show demo's acceptance, proving the status reached
        // the server.
        assertTrue(anna.post("getConverseHist.php")
                .contains("\"UserName\":\"demo\",\"DisplayName\":\"Demo User\",\"ESignStatusInd\":\"A\""));
    }

    /** A text message ("S") anna sends demo opens from his dashboard and shows its subject. */
    @Test
    public void textMessageAnnaSendsOpensFromTheDashboard() {
        MainActivity main = AppHost.login("demo", "demo123");
        OtherDevice.login("anna", "anna1234", "1234").post("sendMessage.php", "RelationId", "101", "MsgType", "S",
                "MsgSubject", "Running late", "MsgBody", "Ten minutes");
        ItemDetailsActivity details = Mail.openFromDashboard(main);
        TextView subject = details.findViewById(R.id.tv_subject);
        // The subject loads asynchronously, so the test waits for it instead of asserting at once.
        AppHost.runUntil(() -> subject.getText().toString().equals("Running late"));
    }

    /** The user and the group demo deleted are listed in his own history and restored from there. */
    @Test
    public void deletedUserAndGroupAreRestoredFromDemosOwnHistory() {
        MainActivity main = AppHost.login("demo", "demo123");
        OtherDevice web = OtherDevice.login("demo", "demo123", null);
        // Both deletions happen on the server before demo opens his history, so the history must
        // list both entries.
        web.post("deleteUser.php", "DeleteUserName", "carl");
        web.post("deleteRelationship.php", "RelationId", "103");
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(MainActivity.INDEX_TAB_MY_AREA).select();
        main.findViewById(R.id.hrb_my_area_private_area).performClick();
        AppHost.runUntil(() -> Screen.fragment(main, ContactActionsFragment.class) != null);
        // Action 7 of the hub opens HistoryActivity, as the next line expects.
        Screens.action(Screen.fragment(main, ContactActionsFragment.class), 7);
        HistoryActivity history = AppHost.next(HistoryActivity.class);
        Screen.fragment(history, HistoryFragment.class).onRefresh();
        ListView list = history.findViewById(R.id.list_history);
        // Exactly two entries are expected: the deleted user and the deleted relationship.
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        restore(list, R.string.misc_user_deleted, R.id.btn_restore_user);
        // Each restore is confirmed by its toast before the next restore starts, so the two toasts
        // cannot be confused.
        AppHost.runUntil(() -> history.getString(R.string.misc_user_restored)
                .equals(ShadowToast.getTextOfLatestToast()));
        restore(list, R.string.misc_relationship, R.id.btn_restore_relationship);
        AppHost.runUntil(() -> history.getString(R.string.misc_relationship_restored)
                .equals(ShadowToast.getTextOfLatestToast()));
        // The server must again list carl among the managed users and relation 103 among the
        // relations.
        assertTrue(web.post("getManagedUsers.php").contains("\"carl\""));
        assertTrue(web.post("getUserRelations.php").contains("\"Id\":\"103\""));
    }

    /** Taps the history row showing the text, then the restore button of the details it opens. */
    private static void restore(ListView list, int text, int button) {
        Mail.text(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The label must be followed by a line break, so it has to end a line of the row's
            // text. The first row that matches is clicked, and the loop stops.
            if (Mail.text(list.getChildAt(i)).contains(list.getContext().getString(text) + "\n")) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                break;
            }
        }
        AppHost.next(ItemDetailsActivity.class).findViewById(button).performClick();
    }
}
