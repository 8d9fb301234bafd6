package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.chat.Screens;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.mailtest.Mail;
import com.fenvonia.ao.ui.HistoryActivity;
import com.fenvonia.ao.ui.ItemDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {

    /** Anna's message is listed at its time, unread, and read in the history and hub once demo opened it. */
    @Test
    public void historyListsTheMessageSentInTheRelationshipAtItsTimeAndShowsItReadOnceOpened() {
        ContactActionsFragment hub = Mail.hub("demo", "demo123", "101");
        OtherDevice.login("anna", "anna1234", "1234").post("sendMessage.php",
                "RelationId", "101", "MsgType", "E", "MsgSubject", "Quarterly plans", "MsgBody", "Hello");
        Screens.action(hub, 7);
        HistoryActivity history = AppHost.next(HistoryActivity.class);
        Screen.fragment(history, HistoryFragment.class).onRefresh();
        ListView list = history.findViewById(R.id.list_history);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        long sent = OtherDevice.login("demo", "demo123", null).call("getConverseHist.php").findValue("SentTimeUTC").asLong();
        String time = new SimpleDateFormat("HH:mm").format(new Date(sent * 1000));
        assertTrue(Mail.text(list), Mail.text(list).contains(time + "\nQuarterly plans"));
        assertTrue(bold(list));

        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        ItemDetailsActivity details = AppHost.next(ItemDetailsActivity.class);
        // demo goes back at once: the app has asked its service for the read mark, the server has not answered
        details.onBackPressed();
        AppHost.runUntil(() -> !bold(list));
        // back on the hub, its recent list shows it, read too
        history.onBackPressed();
        AppHost.runUntil(() -> Mail.text(hub.getView()).contains(time + "\nQuarterly plans")
                && !bold(hub.getView().findViewById(R.id.fedrv_contact_actions_last_events)));
    }

    /** Whether the list shows its event's title in bold, as an unread one. */
    private static boolean bold(View list) {
        Mail.text(list);
        TextView title = list.findViewById(R.id.tv_title);
        return title.getTypeface() == AOApplication.getHelveticaBoldTypeface(list.getContext());
    }
}
