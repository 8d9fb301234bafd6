/*
 * Exercises demo's dashboard tab through Robolectric: pull-to-refresh, the Missed, All and Flagged
 * filters, search with saved history, the filter dialog and per-message notes. Other users act on
 * the server through OtherDevice before demo refreshes, and the server is queried again to confirm
 * what was saved. dashboardWithMessage and dashboardAfter leave main and dashboard set for the
 * test body to use. open and close move between a row and its ItemDetailsActivity, and close waits
 * for the screen to be destroyed.
 */
package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.ui.ItemDetailsActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.utils.PrefsUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTabFragmentTest {

    /**
     * Both fields are assigned only by dashboardAfter, so tests read them only after calling it or
     * dashboardWithMessage.
     */
    private MainActivity main;
    private DashboardTabFragment dashboard;

    /**
     * Anna sends an "E" message on relationship 101 whose body is "Body of " followed by the
     * subject. Demo then refreshes.
     */
    private ListView dashboardWithMessage(String subject) {
        return dashboardAfter(() -> OtherDevice.login("anna", "anna1234", "1234").post("sendMessage.php",
                "RelationId", "101", "MsgType", "E", "MsgSubject", subject, "MsgBody", "Body of " + subject));
    }

    /** demo logs in, others act on the server, and he pulls the dashboard to refresh. */
    private ListView dashboardAfter(Runnable others) {
        // The order matters: demo is logged in before the others act, and the refresh follows
        // their changes, so the new items come from the explicit refresh.
        main = AppHost.login("demo", "demo123");
        others.run();
        dashboard = Screen.fragment(main, DashboardTabFragment.class);
        ListView list = main.findViewById(R.id.list_dashboard);
        // The refresh is called only after the stored conversation timestamp is non-zero.
        AppHost.runUntil(() -> PrefsUtils.getConvTimestamp() != 0);
        dashboard.onRefresh();
        // The wait ends once the adapter holds at least one row. A test that expects more rows
        // must wait again, as missedShowsOnlyUnreadEventsNotDemosOwn does.
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Builds a new row view for the position rather than reading an on-screen child, so rows that
     * have not been laid out can still be read. Title, subtitle and message are joined with "|".
     */
    static String rowText(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_title)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_subtitle)).getText() + "|"
                + ((TextView) row.findViewById(R.id.tv_message)).getText();
    }

    @Test
    public void pullToRefreshShowsTheMessageAnnaSentAtItsTime() {
        ListView list = dashboardWithMessage("Quarterly report");
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(rowText(list, 0), rowText(list, 0).contains("Quarterly report"));
        // SentTimeUTC is in seconds, hence the multiplication by 1000. HH:mm uses the JVM's
        // default time zone, the same as the row. For example, 3600 seconds shows as "01:00" in
        // UTC.
        long sent = OtherDevice.login("demo", "demo123", null).call("getConverseHist.php").findValue("SentTimeUTC").asLong();
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(sent * 1000)), ((TextView) list.getAdapter()
                .getView(0, null, list).findViewById(R.id.tv_date)).getText().toString());
    }

    /**
     * The message opened from Missed leaves it, left untouched it says nothing of a note, and the
     * note typed on it shows when it is opened again.
     */
    @Test
    public void openedMessageLeavesMissedAndShowsItsNoteAgain() {
        ListView list = dashboardWithMessage("Quarterly report");
        main.findViewById(R.id.rbtn_filter_missed).performClick();
        // With one unread message from anna, the Missed filter must keep exactly that row.
        AppHost.runUntil(() -> list.getAdapter().getCount() == 1);
        ItemDetailsActivity details = open(list);
        // The e-sign area stays hidden for a plain message with no document to sign.
        assertFalse(details.findViewById(R.id.e_sign_holder).isShown());
        close(details);
        // Closing without typing must not report a note update.
        assertFalse(ShadowToast.showedToast(details.getString(R.string.n_note_updated)));
        // The read state is applied asynchronously, so the test re-applies the filter by switching
        // to All and back until Missed is empty.
        AppHost.runUntil(() -> {
            main.findViewById(R.id.rbtn_filter_all).performClick();
            main.findViewById(R.id.rbtn_filter_missed).performClick();
            return list.getAdapter().getCount() == 0;
        });
        main.findViewById(R.id.rbtn_filter_all).performClick();
        AppHost.runUntil(() -> list.getAdapter().getCount() == 1);
        details = open(list);
        ((EditText) details.findViewById(R.id.et_note)).setText("Call anna back");
        close(details);
        // The note typed before closing is saved when the screen is destroyed, which this toast
        // confirms.
        assertTrue(ShadowToast.showedToast(details.getString(R.string.n_note_updated)));
        EditText note = open(list).findViewById(R.id.et_note);
        AppHost.runUntil(() -> "Call anna back".equals(note.getText().toString()));
    }

    /** Back, then Android destroys the closed screen, which saves a changed note. */
    private static void close(ItemDetailsActivity details) {
        details.onBackPressed();
        // Waiting for destruction, not just finishing, makes sure the note save has run before
        // callers check the toast or reopen the row.
        AppHost.runUntil(details::isDestroyed);
    }

    private static ItemDetailsActivity open(ListView list) {
        // The click always targets position 0 with a freshly built row view. The caller must
        // therefore have filtered the list down to the wanted message.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        ItemDetailsActivity details = AppHost.next(ItemDetailsActivity.class);
        // The wait is tied to the "Quarterly report" subject, so this helper only suits tests that
        // sent that message.
        AppHost.runUntil(() -> "Quarterly report".equals(
                ((TextView) details.findViewById(R.id.tv_subject)).getText().toString()));
        return details;
    }

    @Test
    public void searchFindsOnlyMatchingEventsAndRemembersTheQuery() {
        ListView list = dashboardWithMessage("Quarterly report");
        SearchView search = main.findViewById(R.id.sv_dashboard_action_search);
        // The search view must be expanded before a query is set. Passing true to setQuery also
        // submits it, which applies the filter.
        search.setIconified(false);
        search.setQuery("holiday", true);
        // No event contains "holiday", so the list must empty before the matching query is tried.
        AppHost.runUntil(() -> list.getAdapter().getCount() == 0);
        search.setQuery("quarterly", true);
        AppHost.runUntil(() -> list.getAdapter().getCount() == 1);
        // The "%" pattern matches every saved query, and "_id DESC" puts the newest first. The
        // first row is therefore the last query submitted.
        android.database.Cursor saved = main.getContentResolver().query(
                com.fenvonia.ao.provider.AoContract.SearchQueriesContract.buildUri("HISTORY_SEARCH"),
                null, "query_text LIKE ?", new String[]{"%"}, "_id DESC");
        assertTrue(saved.moveToFirst());
        assertEquals("quarterly", saved.getString(saved.getColumnIndex("query_text")));
        saved.close();
    }

    @Test
    public void flaggedMessageIsSavedAndShownUnderFlagged() {
        ListView list = dashboardWithMessage("Quarterly report");
        main.findViewById(R.id.rbtn_filter_flagged).performClick();
        // The Flagged view starts empty, and its empty view reads "No items".
        AppHost.runUntil(() -> list.getAdapter().getCount() == 0
                && Screen.text(dashboard.getView().findViewById(R.id.tv_result_empty_message)).equals("No items|"));
        main.findViewById(R.id.rbtn_filter_all).performClick();
        AppHost.runUntil(() -> list.getAdapter().getCount() == 1);
        TextView flag = list.getAdapter().getView(0, null, list).findViewById(R.id.itv_icon_flagged);
        // The flag icon is drawn from a font glyph, so its text is compared directly.
        assertEquals("⚑", flag.getText().toString());
        flag.performClick();
        // The server's own flagged filter must return the message before the app's flagged view is
        // checked.
        AppHost.runUntil(() -> OtherDevice.login("demo", "demo123", null)
                .post("getConverseHist.php", "FlaggedConverseFilter", "Y").contains("Quarterly report"));
        // the app stores the confirmed flag after the server's reply; the tab shows it from then on
        AppHost.runUntil(() -> {
            main.findViewById(R.id.rbtn_filter_all).performClick();
            main.findViewById(R.id.rbtn_filter_flagged).performClick();
            return list.getAdapter().getCount() == 1;
        });
    }

    @Test
    public void filterOnCallsOnlyHidesTheMessage() {
        ListView list = dashboardWithMessage("Quarterly report");
        main.findViewById(R.id.iv_dashboard_action_filters).performClick();
        android.support.v4.app.DialogFragment[] dialog = new android.support.v4.app.DialogFragment[1];
        AppHost.runUntil(() -> (dialog[0] = Screen.fragment(main,
                com.fenvonia.ao.clean_architecture.presentation.dialogs.old.FilterDialog.class)) != null
                && dialog[0].getDialog() != null);
        View content = dialog[0].getDialog().getWindow().getDecorView();
        java.util.List<View> boxes = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains "call", ignoring case. The
        // first match is taken as the call filter box.
        content.findViewsWithText((java.util.ArrayList<View>) boxes, "call", View.FIND_VIEWS_WITH_TEXT);
        ((CheckBox) boxes.get(0)).setChecked(true);
        ((android.support.v7.app.AlertDialog) dialog[0].getDialog()).getButton(android.support.v7.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Filtering on calls hides the email message, so the list must empty.
        AppHost.runUntil(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void missedShowsOnlyUnreadEventsNotDemosOwn() {
        // Both anna and demo send on relationship 101. Demo's own message is not unread to him, so
        // the Missed filter keeps only anna's.
        ListView list = dashboardAfter(() -> {
            OtherDevice.login("anna", "anna1234", "1234").post("sendMessage.php", "RelationId", "101",
                    "MsgType", "E", "MsgSubject", "From anna");
            OtherDevice.login("demo", "demo123", null).post("sendMessage.php", "RelationId", "101",
                    "MsgType", "E", "MsgSubject", "From demo");
        });
        AppHost.runUntil(() -> list.getAdapter().getCount() == 2);
        main.findViewById(R.id.rbtn_filter_missed).performClick();
        AppHost.runUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(rowText(list, 0), rowText(list, 0).contains("From anna"));
    }
}
