package com.fenvonia.ao.mailtest;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.chat.Screens;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.ui.ContactActionsActivity;
import com.fenvonia.ao.ui.adapters.PreviewAdapter;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.utils.PrefsUtils;
import com.fenvonia.ao.ui.fragments.Screen;
import com.fenvonia.ao.ui.fragments.DashboardTabFragment;
import com.fenvonia.ao.ui.views.HorizontalListView;
import com.fenvonia.ao.ui.HistoryActivity;
import com.fenvonia.ao.ui.ItemDetailsActivity;
import com.fenvonia.ao.ui.SendMessageActivity;
import com.fenvonia.ao.ui.fragments.ContactActionsFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.wasabeef.richeditor.RichEditor;

/** Steps the mail tests share: the relationship hub and the compose screen. */
public final class Mail {

    private Mail() {
    }

    /** Logs in as the user and opens the hub of the relationship, as a tap in Relationships does. */
    public static ContactActionsFragment hub(String user, String password, String relId) {
        // relationship 101 is demo's colleague Anna Agent, opened from the Relationships tab as the user does
        ContactActionsActivity hub = Screens.hub(user, password, "Anna Agent");
        // the history learns of a sent message from the app's own PubNub event: the app must listen
        OtherDevice other = OtherDevice.login(user, password, null);
        AppHost.runUntil(() -> other.sees(relId, user));
        return (ContactActionsFragment) hub.getSupportFragmentManager()
                .findFragmentById(R.id.fl_contact_actions_fragment_container);
    }

    /** Hub action 3, then the subject and body typed in the compose screen. */
    public static SendMessageActivity compose(ContactActionsFragment hub, String subject, String body) {
        Screens.action(hub, 3);
        SendMessageActivity send = AppHost.next(SendMessageActivity.class);
        ((EditText) send.findViewById(R.id.et_message_subject)).setText(subject);
        ((RichEditor) send.findViewById(R.id.re_message_body)).setHtml(body);
        return send;
    }

    /** Presses a button of the dialog on screen, once it is shown. */
    public static void answer(int which) {
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a message from the hub as the hub's message action does, and waits until the compose screen closed. */
    public static void send(ContactActionsFragment hub, String subject, String body) {
        SendMessageActivity send = compose(hub, subject, body);
        send.findViewById(R.id.tv_send).performClick();
        AppHost.runUntil(send::isFinishing);
    }

    /** All text shown in a view and its children, laid out first as a screen would be. */
    public static String text(View view) {
        if (view instanceof AdapterView || view instanceof RecyclerView || view.getWidth() == 0) {
            int width = view.getWidth() == 0 ? 480 : view.getWidth();
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
            view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + view.getMeasuredHeight());
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Sends a message, opens the relationship history and taps the message's row. */
    public static ItemDetailsActivity details(String subject) {
        ContactActionsFragment hub = hub("demo", "demo123", "101");
        send(hub, subject, "Hello <i>Anna</i>");
        return openFromHistory(hub, subject);
    }

    /** Refreshes the dashboard, which then lists the one message another user sent, and taps it. */
    public static ItemDetailsActivity openFromDashboard(MainActivity main) {
        ListView list = main.findViewById(R.id.list_dashboard);
        AppHost.runUntil(() -> PrefsUtils.getConvTimestamp() != 0);
        Screen.fragment(main, DashboardTabFragment.class).onRefresh();
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        return AppHost.next(ItemDetailsActivity.class);
    }

    /** Opens the relationship history and taps the row of the message. */
    public static ItemDetailsActivity openFromHistory(ContactActionsFragment hub, String subject) {
        Screens.action(hub, 7);
        HistoryActivity history = AppHost.next(HistoryActivity.class);
        ListView list = history.findViewById(R.id.list_history);
        // laid out only once the rows are there: a list laid out while its loader runs stays empty
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        text(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(subject)) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
            }
        }
        ItemDetailsActivity details = AppHost.next(ItemDetailsActivity.class);
        // the details come from a loader: the screen is read once it shows the message
        TextView shown = details.findViewById(R.id.tv_subject);
        AppHost.runUntil(() -> shown.getText().toString().contains(subject));
        return details;
    }

    /** The message of the alert dialog the screen shows, or "" while there is none. */
    public static String dialogText(FragmentActivity screen) {
        Fragment alert = screen.getSupportFragmentManager().findFragmentByTag(AlertDialogFragment.TAG);
        if (!(alert instanceof DialogFragment) || ((DialogFragment) alert).getDialog() == null) {
            return "";
        }
        TextView message = ((DialogFragment) alert).getDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /**
     * Attaches a small file through the compose screen's attach sheets and the system file picker,
     * and waits until it is uploaded to the prepared message.
     */
    public static void attach(SendMessageActivity send, boolean eSign) {
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = new File(AppHost.app().getCacheDir(), "contract.txt");
        try {
            Files.write(file.toPath(), "terms of the contract".getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        send.findViewById(R.id.tv_attach).performClick();
        dialog(send, "AttachmentTypeDialog").findViewById(eSign ? R.id.bsdi_attachment_e_sign
                : R.id.bsdi_attachment_standard).performClick();
        dialog(send, "AttachItemDialog").findViewById(R.id.bsdi_attach_upload_file).performClick();
        Intent picker = shadowOf(send).getNextStartedActivityForResult().intent;
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        HorizontalListView previews = send.findViewById(R.id.hlv_preview);
        AppHost.runUntil(() -> previews.getAdapter().getCount() == 1
                && ((PreviewAdapter) previews.getAdapter()).getFiles().get(0).isLoaded);
        // its tile in the strip says, in whole, that the file has no preview
        AppHost.runUntil(() -> previews.getChildCount() == 1);
        View noPreview = previews.getChildAt(0).findViewById(R.id.tv_no_preview);
        Rect seen = new Rect();
        AppHost.runUntil(() -> noPreview.isShown() && noPreview.getGlobalVisibleRect(seen)
                && seen.height() == noPreview.getHeight());
    }

    /** The view of the dialog fragment shown under the tag, once it is shown. */
    public static View dialog(FragmentActivity screen, String tag) {
        Fragment[] shown = new Fragment[1];
        AppHost.runUntil(() -> (shown[0] = screen.getSupportFragmentManager().findFragmentByTag(tag))
                instanceof DialogFragment && ((DialogFragment) shown[0]).getDialog() != null);
        return ((DialogFragment) shown[0]).getDialog().getWindow().getDecorView();
    }
}
