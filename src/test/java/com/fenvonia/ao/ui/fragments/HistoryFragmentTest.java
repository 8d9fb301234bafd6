package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.chat.Screens;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.mailtest.Mail;
import com.fenvonia.ao.ui.HistoryActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    @Test
    public void historyListsTheMessageSentInTheRelationshipAtItsTime() {
        ContactActionsFragment hub = Mail.hub("demo", "demo123", "101");
        Mail.send(hub, "Quarterly plans", "Hello");
        Screens.action(hub, 7);
        HistoryActivity history = AppHost.next(HistoryActivity.class);
        ListView list = history.findViewById(R.id.list_history);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        long sent = OtherDevice.login("demo", "demo123", null).call("getConverseHist.php").findValue("SentTimeUTC").asLong();
        String time = new SimpleDateFormat("HH:mm").format(new Date(sent * 1000));
        assertTrue(Mail.text(list), Mail.text(list).contains(time + "\nQuarterly plans"));
        AppHost.runUntil(() -> Mail.text(hub.getView()).contains(time + "\nQuarterly plans"));
    }
}
