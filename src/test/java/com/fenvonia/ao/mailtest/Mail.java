package com.fenvonia.ao.mailtest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.ContactActionsActivity;
import com.fenvonia.ao.ui.SendMessageActivity;
import com.fenvonia.ao.ui.fragments.ContactActionsFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import jp.wasabeef.richeditor.RichEditor;

/** Steps the mail tests share: the relationship hub and the compose screen. */
public final class Mail {

    private Mail() {
    }

    /** Logs in as the user and opens the hub of the relationship, as a tap in Relationships does. */
    public static ContactActionsFragment hub(String user, String password, String relId) {
        // a device plays the app's raw sounds; Robolectric's player needs to be told they exist
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        AppHost.login(user, password);
        Intent intent = new Intent(AppHost.app(), ContactActionsActivity.class).putExtra("rel_id", relId);
        ContactActionsActivity hub = Robolectric.buildActivity(ContactActionsActivity.class, intent).setup().get();
        return (ContactActionsFragment) hub.getSupportFragmentManager()
                .findFragmentById(R.id.fl_contact_actions_fragment_container);
    }

    /** Hub action 3, then the subject and body typed in the compose screen. */
    public static SendMessageActivity compose(ContactActionsFragment hub, String subject, String body) {
        hub.onClick(3);
        SendMessageActivity send = AppHost.next(SendMessageActivity.class);
        ((EditText) send.findViewById(R.id.et_message_subject)).setText(subject);
        ((RichEditor) send.findViewById(R.id.re_message_body)).setHtml(body);
        return send;
    }

    /** Presses a button of the dialog on screen, after the looper has shown it. */
    public static void answer(int which) {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a message from the hub as F1 does, and waits until the compose screen closed. */
    public static void send(ContactActionsFragment hub, String subject, String body) {
        SendMessageActivity send = compose(hub, subject, body);
        send.findViewById(R.id.tv_send).performClick();
        AppHost.runUntil(send::isFinishing);
    }

    /** All text shown in a view and its children, laid out first as a screen would be. */
    public static String text(View view) {
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, 480, view.getMeasuredHeight());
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
}
