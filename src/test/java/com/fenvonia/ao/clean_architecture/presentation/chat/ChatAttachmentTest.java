/*
 * Tests sending files through the chat's attach menu against the server. attach writes the files
 * into the app's files directory, opens the attach dialog, clicks its upload item and answers the
 * picker request with a ClipData listing the files, as the system picker would. The tests then
 * check what Anna's OtherDevice received over PubNub, how many rows the chat list holds, and which
 * preview a tapped row opens. Both tests start from ChatFragmentTest.openChatWithAnna, a connected
 * chat on relationship 101.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.preview.PreviewViewerActivity;
import com.fenvonia.ao.pubnub.models.Recipient;
import com.fenvonia.ao.pubnub.models.textchat.TChatEvent;
import com.fenvonia.ao.ui.ContactActionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChatAttachmentTest {

    /** Picks note.txt through the attach menu's upload item, as from the system file picker. */
    static void attachNote(ChatActivity chat) throws Exception {
        attach(chat, "note.txt");
    }

    /** Picks the files (each holding "minutes") through the attach menu's upload item. */
    static void attach(ChatActivity chat, String... names) throws Exception {
        // The storage permission is granted before the menu opens, so the upload path has it.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ClipData picked = null;
        // The first name creates the ClipData, labelled with that name; each later name adds an
        // item. For "note.txt", "plan.txt" the result holds note then plan. With no names, picked
        // stays null and the result carries no ClipData.
        for (String name : names) {
            File file = new File(AppHost.app().getFilesDir(), name);
            // Each file holds the seven UTF-8 bytes of "minutes".
            Files.write(file.toPath(), "minutes".getBytes(StandardCharsets.UTF_8));
            if (picked == null) {
                picked = ClipData.newRawUri(name, Uri.fromFile(file));
            } else {
                picked.addItem(new ClipData.Item(Uri.fromFile(file)));
            }
        }
        chat.findViewById(R.id.tv_attach).performClick();
        // The dialog shows asynchronously, so its item is looked up only once it is showing.
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.bsdi_attach_upload_file).performClick();
        // The upload item starts the picker for a result; the wait lasts until that request is
        // recorded on the activity's shadow.
        AppHost.runUntil(() -> shadowOf(chat).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        // This also takes the picker's intent off the application's started-activity list, so a
        // later peekNextStartedActivity, as in the preview test, sees only activities started
        // after it.
        shadowOf(AppHost.app()).getNextStartedActivity();
        Intent result = new Intent();
        result.setClipData(picked);
        // receiveResult delivers the picked files to the chat with RESULT_OK, as the picker
        // returning would.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, result);
    }

    /** Two files picked through the attach menu are uploaded, sent to the other member and shown once each. */
    @Test
    public void attachedFilesAreUploadedSentAndShownOnce() throws Exception {
        ChatActivity chat = ChatFragmentTest.openChatWithAnna();
        // Anna subscribes to relationship 101's channel before attaching, so the file message
        // published afterwards reaches her.
        OtherDevice anna = OtherDevice.login("anna", "anna1234", "1234", "101");
        attach(chat, "note.txt", "plan.txt");
        AppHost.runUntil(() -> sentFiles(anna) != null);
        // The names arrive in pick order: index 0 is the first file given to attach, index 1 the
        // second.
        assertEquals("note.txt", sentFiles(anna).get(0).path("Name").asText());
        assertEquals("plan.txt", sentFiles(anna).get(1).path("Name").asText());

        // Anna answers: once her answer shows, the app has had its own file message back too
        String chatId = anna.call("storeTextChatInfo.php", "RelationId", "101", "TextInfoInd", "CC")
                .get("ChatId").asText();
        // The chat id comes from storeTextChatInfo; the recipients list both members, as the app's
        // own chat events do.
        anna.publish("101", new TChatEvent("Got both", "anna", chatId, "101", System.currentTimeMillis(),
                new ArrayList<>(Arrays.asList(new Recipient("demo"), new Recipient("anna"))),
                "Anna Agent", "Demo and Anna"));
        AppHost.runUntil(() -> Screens.text(chat.getWindow().getDecorView(), "Got both") != null);
        // Two file rows plus Anna's answer give 3. Adding a row again for the app's own file
        // message coming back would raise the count.
        assertEquals(3, ChatFragmentTest.rows(chat));
        assertNotNull(Screens.text(chat.getWindow().getDecorView(), "Downloaded"));
        anna.close();
    }

    /** Tapping a sent attachment opens the preview of the chat's files at that file. */
    @Test
    public void tappingAnAttachmentOpensItsPreview() throws Exception {
        // a phone's screenshot folder, which the preview watches
        new File(Environment.getExternalStorageDirectory(), "DCIM/Screenshots").mkdirs();
        ChatActivity chat = ChatFragmentTest.openChatWithAnna();
        attachNote(chat);
        // The test reads the list directly because the tap must land on a row's item view, which
        // is known only through its view holder.
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.rv_chat_messages);
        // a row opens once its upload is done
        AppHost.runUntil(() -> {
            // The click repeats on every check while there is exactly one bound row, because the
            // row opens nothing until its upload is done. The wait ends once some activity has
            // been started.
            if (ChatFragmentTest.rows(chat) == 1 && list.findViewHolderForAdapterPosition(0) != null) {
                list.findViewHolderForAdapterPosition(0).itemView.performClick();
            }
            // peek leaves the intent in place so that AppHost.next can take the preview activity.
            return shadowOf(AppHost.app()).peekNextStartedActivity() != null;
        });
        PreviewViewerActivity preview = AppHost.next(PreviewViewerActivity.class);
        Bundle args = preview.getIntent().getBundleExtra("ARG_BUNDLE");
        assertTrue(args.getBoolean("ARG_FROM_CHAT"));
        // The position travels as a string; "0" is the only row, the attached note.
        assertEquals("0", args.getString("ARG_PREVIEW_CHOSEN_POSITION"));
    }

    /**
     * Scans Anna's messages oldest first and returns the first file-info-list that has elements.
     * Text messages yield a missing node of size 0 and are skipped; returns null while none has
     * arrived.
     */
    private static JsonNode sentFiles(OtherDevice anna) {
        for (JsonNode m : anna.received) {
            JsonNode files = m.path("message").path("file-info-list");
            if (files.size() > 0) {
                return files;
            }
        }
        return null;
    }
}
