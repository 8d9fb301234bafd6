package com.fenvonia.ao.mailtest;

import android.content.Intent;
import android.widget.EditText;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.ContactActionsActivity;
import com.fenvonia.ao.ui.SendMessageActivity;
import com.fenvonia.ao.ui.fragments.ContactActionsFragment;

import org.robolectric.Robolectric;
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
}
