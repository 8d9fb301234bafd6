/*
 * Tests the chat screen reached from Anna's relationship hub, against the server, with Anna's
 * OtherDevice as the other member. openChatWithAnna and rows are shared with ChatAttachmentTest,
 * so changing them affects both classes. The tests send a typed message and a received one and
 * check what Anna got over PubNub and what getMessageHist.php stores. They also open the chat on
 * stored history and wait for its read flags. The last test drives the long-press menu of a row.
 * Server writes and PubNub deliveries are asynchronous, so each check polls with AppHost.runUntil
 * rather than asserting once.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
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
public class ChatFragmentTest {

    /** Demo's chat with Anna (relationship 101), opened from the hub and connected. */
    static ChatActivity openChatWithAnna() {
        // Screens.hub logs Demo in and opens Anna's hub from the Relationships tab.
        ContactActionsActivity hub = Screens.hub("demo", "demo123", "Anna Agent");
        // Action 1 is the hub's chat action.
        Screens.action(hub, 1);
        ChatActivity chat = AppHost.next(ChatActivity.class);
        // The chat counts as ready once the attach control is enabled and the header's loading
        // spinner is gone; tests that attach or send need both.
        AppHost.runUntil(() -> chat.findViewById(R.id.tv_attach).isEnabled()
                && chat.findViewById(R.id.pb_chat_item_header_loading).getVisibility() == View.GONE);
        return chat;
    }

    /**
     * Counts the adapter's items, not the rows laid out on screen.
     */
    static int rows(ChatActivity chat) {
        return ((RecyclerView) chat.findViewById(R.id.rv_chat_messages)).getAdapter().getItemCount();
    }

    /** The hub's chat action opens the chat, which connects to the server; the history is empty. */
    @Test
    public void chatActionOpensAConnectedChat() {
        ChatActivity chat = openChatWithAnna();
        assertEquals(0, rows(chat));
    }

    /** A typed message is shown, published to the other member and stored on the server. */
    @Test
    public void sentMessageReachesTheOtherMemberAndTheServer() {
        ChatActivity chat = openChatWithAnna();
        OtherDevice anna = OtherDevice.login("anna", "anna1234", "1234", "101");
        // The message input is a group whose first child is the text field and second the send
        // button; the tests rely on that order.
        ViewGroup input = (ViewGroup) chat.findViewById(R.id.imv_chat_message);
        ((EditText) input.getChildAt(0)).setText("Hello Anna");
        input.getChildAt(1).performClick();
        AppHost.runUntil(() -> anna.find("chat-event", "msg", "Hello Anna") != null);
        // Anna's copy carries Demo's display name, "Demo User", as senderDN.
        assertEquals("Demo User", anna.find("chat-event", "msg", "Hello Anna").path("senderDN").asText());
        assertNotNull(Screens.text(chat.getWindow().getDecorView(), "Hello Anna"));
        // The server stores the message later than PubNub delivers it, so the test polls the first
        // history entry. The path chain yields "" on a missing field, so an empty history simply
        // fails the check until the entry appears.
        AppHost.runUntil(() -> anna.call("getMessageHist.php", "RelationId", "101", "MsgTypeFilter", "T")
                .path("MsgHistList").path(0).path("ItemData").path("MsgBody").asText().equals("Hello Anna"));
        anna.close();
    }

    /** A message Anna publishes shows in Demo's open chat, which confirms delivery to her. */
    @Test
    public void receivedMessageIsShownAndItsDeliveryConfirmed() {
        ChatActivity chat = openChatWithAnna();
        OtherDevice anna = OtherDevice.login("anna", "anna1234", "1234", "101");
        // Waits for the app to be present on the channel; otherwise the published message could
        // miss it.
        AppHost.runUntil(() -> anna.sees("101", "demo"));
        String chatId = anna.call("storeTextChatInfo.php", "RelationId", "101", "TextInfoInd", "CC")
                .get("ChatId").asText();
        // The publish time is kept because the receipt's msgIdent is "actc-" followed by it; sent
        // = 42 would give "actc-42".
        long sent = System.currentTimeMillis();
        anna.publish("101", new TChatEvent("Hi Demo", "anna", chatId, "101", sent,
                new ArrayList<>(Arrays.asList(new Recipient("demo"), new Recipient("anna"))),
                "Anna Agent", "Demo and Anna"));

        AppHost.runUntil(() -> Screens.text(chat.getWindow().getDecorView(), "Hi Demo") != null);
        // The delivery receipt is the chat-event whose message has c-type "ctr".
        AppHost.runUntil(() -> anna.find("chat-event", "c-type", "ctr") != null);
        JsonNode receipt = anna.find("chat-event", "c-type", "ctr");
        assertEquals("demo", receipt.path("sender").asText());
        assertEquals("actc-" + sent, receipt.path("message").path("msgIdent").asText());
        // del true marks the receipt as a delivery confirmation for the message.
        assertEquals(true, receipt.path("message").path("del").asBoolean());
        anna.close();
    }

    /** The chat loads the stored history and marks each unread message read on the server. */
    @Test
    public void historyIsShownAndMarkedRead() {
        // The hub is opened before the messages are stored, and the chat only afterwards, so the
        // chat must load both from history.
        ContactActionsActivity hub = Screens.hub("demo", "demo123", "Anna Agent");
        OtherDevice anna = OtherDevice.login("anna", "anna1234", "1234", "101");
        String chatId = anna.call("storeTextChatInfo.php", "RelationId", "101", "TextInfoInd", "CC")
                .get("ChatId").asText();
        // Each stored message gets the ident "actc-" plus its text, for example "actc-First".
        for (String text : new String[]{"First", "Second"}) {
            anna.call("storeTextChatInfo.php", "RelationId", "101", "TextInfoInd", "MS", "ChatId", chatId,
                    "MsgIdent", "actc-" + text, "TextMsg", text);
        }
        Screens.action(hub, 1);
        ChatActivity chat = AppHost.next(ChatActivity.class);
        // Two rows means both stored messages were loaded.
        AppHost.runUntil(() -> rows(chat) == 2);
        // Marking messages read happens after they show, so the test polls the history until both
        // entries carry Demo's read flag.
        AppHost.runUntil(() -> {
            JsonNode list = anna.call("getMessageHist.php", "RelationId", "101", "MsgTypeFilter", "T").path("MsgHistList");
            return readByDemo(list.path(0)) && readByDemo(list.path(1));
        });
        anna.close();
    }

    /**
     * Reads only the first recipient's ItemReadInd, so it assumes Demo is listed first. A missing
     * field gives "", which counts as unread.
     */
    private static boolean readByDemo(JsonNode item) {
        return "Y".equals(item.path("ItemData").path("RecipientList").path(0).path("ItemReadInd").asText());
    }

    /** A long press offers copy, which puts the text on the clipboard, and quote, which fills the input. */
    @Test
    public void longPressCopiesAndQuotesAMessage() {
        ChatActivity chat = openChatWithAnna();
        View root = chat.getWindow().getDecorView();
        ViewGroup input = (ViewGroup) chat.findViewById(R.id.imv_chat_message);
        ((EditText) input.getChildAt(0)).setText("Copy me");
        input.getChildAt(1).performClick();
        AppHost.runUntil(() -> Screens.text(root, "Copy me") != null);
        // Both actions go through the same long press; the row is found again on each pass instead
        // of being kept from the last one.
        for (String action : new String[]{"Copy text", "Quote"}) {
            View row = Screens.text(root, "Copy me");
            // Climbs from the text to the row view, the direct child of the RecyclerView, which
            // takes the long press.
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            row.performLongClick();
            AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Screens.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), action);
            // Waits for the menu to close so the next pass's wait cannot match the old dialog
            // while it is still showing.
            AppHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        String quote = ((EditText) input.getChildAt(0)).getText().toString();
        // The assert message is the input's text, so a failure shows the actual quote; it must
        // start with the sender's name and end with the text quoted on its own line.
        assertTrue(quote, quote.startsWith("Demo User - ") && quote.endsWith("\n>Copy me\n"));
    }
}
