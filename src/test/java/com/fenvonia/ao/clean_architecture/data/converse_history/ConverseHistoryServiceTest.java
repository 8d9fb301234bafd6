package com.fenvonia.ao.clean_architecture.data.converse_history;

import android.database.Cursor;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.provider.AoContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConverseHistoryServiceTest {

    /** A message sent to "Demo and Anna" from demo's other device, as the server holds it. */
    public static String sendFromOtherDevice(String subject) {
        return OtherDevice.login("demo", "demo123", null).call("sendMessage.php", "RelationId", "101",
                "MsgType", "E", "MsgSubject", subject, "MsgBody", "Figures attached").get("MsgId").asText();
    }

    /** The subject of the message as the provider holds it, or null. */
    public static String stored(String msgId) {
        try (Cursor c = AppHost.app().getContentResolver().query(AoContract.MessageLogContract.buildMsgIdUri(msgId),
                null, null, null, null)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndex("mes_subject")) : null;
        }
    }

    /** A refresh fetches the new events from the server into the provider. */
    @Test
    public void refreshLoadsNewEvents() {
        AppHost.login("demo", "demo123");
        String msgId = sendFromOtherDevice("Budget 2027");
        ConverseHistoryService.refreshEvents(AppHost.app());
        AppHost.runUntil(() -> "Budget 2027".equals(stored(msgId)));
    }
}
