/*
 * Checks what the open relationship screen does when demo is removed from that group elsewhere. A
 * second session removes demo from 103 while `ContactActionsActivity` shows it. The test waits for
 * an alert dialog, checks its text, taps OK and expects `MainActivity` to start next.
 */
package com.fenvonia.ao.clean_architecture.presentation;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.ui.ContactActionsActivity;
import com.fenvonia.ao.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserRemovedExecutorTest {

    /**
     * While demo looks at a group, demo leaves it on another device; the open screen says so
     * and its OK goes back to the main screen.
     */
    @Test
    public void removalFromTheOpenRelationshipShowsADialogThenTheMainScreen() {
        AppHost.login("demo", "demo123");
        OtherDevice demo = OtherDevice.login("demo", "demo123", null);
        // The same wait is used elsewhere to know that the app listens on PubNub. Opening the
        // screen after it means the removal event cannot arrive before the app is listening.
        AppHost.runUntil(() -> demo.sees("103", "demo"));
        Robolectric.buildActivity(ContactActionsActivity.class, new Intent(AppHost.app(), ContactActionsActivity.class)
                .putExtra("rel_id", "103").putExtra("rel_name", "Demo Client Group")).setup();

        demo.call("removeUserFromRelationship.php", "RelationId", "103", "RemovedUserName", "demo");
        // The latest dialog may be null or a different dialog at first. `instanceof` is false for
        // null, so the check never throws.
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Demo User was removed from Demo Client Group.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // `BUTTON_POSITIVE` is the dialog's OK.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.next(MainActivity.class);
    }
}
