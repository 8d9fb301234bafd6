/*
 * Drives the feedback form opened from the settings screen under Robolectric: a send that is
 * thanked, a send that fails because the settings server is stopped, leaving before the answer
 * arrives, and recreating the activity while sending. The two private helpers build on each other:
 * formWithASubject opens the form and fills only the subject, and sendFromTheForm adds the tap on
 * the menu's save view. Dialogs and finishing happen after a click returns, so every check waits
 * through AppHost.runUntil on a condition over the activity or its fragment manager.
 */
package com.fenvonia.ao.clean_architecture.presentation.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;
import com.fenvonia.ao.ui.fragments.SettingsScreen;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackFragmentTest {

    @Test
    public void feedbackIsSentAndThanked() {
        // Tapping the settings row starts the form, and AppHost.next hands back the
        // FeedbackActivity it opened.
        SettingsScreen.open("demo", "demo123").getView().findViewById(R.id.ll_feedback).performClick();
        FeedbackActivity feedback = AppHost.next(FeedbackActivity.class);
        // The submit control is a menu item's action view, so it is reached through the shadow's
        // options menu rather than through the layout.
        View submit = shadowOf(feedback).getOptionsMenu().findItem(R.id.menu_item_submit).getActionView()
                .findViewById(R.id.tv_save);
        // Pending main-looper tasks run before the enabled state is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Submit is disabled while both fields are empty, and enabled once the subject and the
        // body hold text.
        assertFalse(submit.isEnabled());
        ((EditText) feedback.findViewById(R.id.et_feedback_subject)).setText("Search");
        ((EditText) feedback.findViewById(R.id.et_feedback_body)).setText("Please add a search box.");
        assertTrue(submit.isEnabled());
        submit.performClick();

        // A one-element array lets the lambda below keep the fragment it finds for use after the
        // wait.
        DialogFragment[] done = new DialogFragment[1];
        // Waits for the fragment tagged AlertDialogFragment.TAG and for its dialog to exist; if
        // only the fragment were checked, getDialog could still be null.
        AppHost.runUntil(() -> (done[0] = (DialogFragment) feedback.getSupportFragmentManager()
                .findFragmentByTag(AlertDialogFragment.TAG)) != null && done[0].getDialog() != null);
        AlertDialog dialog = (AlertDialog) done[0].getDialog();
        assertEquals(feedback.getString(R.string.msg_thank_for_feedback),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Confirming the thank-you dialog comes before the wait for the form to finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(feedback::isFinishing);
    }

    /** When the server can't be reached the user is told, and the form stays open. */
    @Test
    public void unsentFeedbackShowsTheError() {
        FeedbackActivity feedback = formWithASubject();
        // The server is stopped only after the form has opened, so only the send meets it stopped;
        // the form here holds just a subject.
        SettingsScreen.server.stop();
        shadowOf(feedback).getOptionsMenu().findItem(R.id.menu_item_submit).getActionView()
                .findViewById(R.id.tv_save).performClick();

        DialogFragment[] error = new DialogFragment[1];
        AppHost.runUntil(() -> (error[0] = (DialogFragment) feedback.getSupportFragmentManager()
                .findFragmentByTag(AlertDialogFragment.TAG)) != null && error[0].getDialog() != null);
        assertEquals(feedback.getString(R.string.security_code_msg_246),
                ((TextView) error[0].getDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(feedback.isFinishing());
    }

    /** Leaving the form before the server answers closes it quietly. */
    @Test
    public void leavingBeforeTheAnswerClosesQuietly() {
        // on a device an error that reaches the main thread's handler ends the app
        Throwable[] crash = new Throwable[1];
        // The current handler is saved so that finally can restore it. The replacement only
        // records the error instead of letting it end the run.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            FeedbackActivity feedback = sendFromTheForm();
            feedback.onBackPressed();
            // Keeps looping for at least 2000 ms after back is pressed. An answer that arrives for
            // the destroyed screen is therefore processed inside the test, and any error it raises
            // is caught.
            long answered = System.currentTimeMillis() + 2000;
            AppHost.runUntil(() -> feedback.isDestroyed() && System.currentTimeMillis() > answered);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // The recorded error's text serves as the assertion message, so a failure shows what
        // reached the handler.
        assertNull(String.valueOf(crash[0]), crash[0]);
    }

    /** Turning the phone while the feedback goes out leaves no progress over the form. */
    @Test
    public void turningThePhoneWhileSendingLeavesTheFormFree() {
        FeedbackActivity feedback = sendFromTheForm();
        // recreate rebuilds the activity as a configuration change does: the old instance is
        // destroyed and a new one is resumed.
        feedback.recreate();
        AppHost.runUntil(feedback::isDestroyed);
        // The new instance is taken from the activities the lifecycle monitor reports as resumed.
        // iterator().next() needs at least one to be there.
        FeedbackActivity turned = (FeedbackActivity) ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(Stage.RESUMED).iterator().next();
        // Passes once the new instance holds no fragment tagged ProgressManager.
        AppHost.runUntil(() -> turned.getSupportFragmentManager().findFragmentByTag("ProgressManager") == null);
    }

    /**
     * Opens the form from the settings screen, lets the main looper settle and fills only the
     * subject, leaving the body empty.
     */
    private static FeedbackActivity formWithASubject() {
        SettingsScreen.open("demo", "demo123").getView().findViewById(R.id.ll_feedback).performClick();
        FeedbackActivity feedback = AppHost.next(FeedbackActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) feedback.findViewById(R.id.et_feedback_subject)).setText("Search");
        return feedback;
    }

    /**
     * Returns right after the tap on save, without waiting for any answer, so callers act while
     * the send is under way.
     */
    private static FeedbackActivity sendFromTheForm() {
        FeedbackActivity feedback = formWithASubject();
        shadowOf(feedback).getOptionsMenu().findItem(R.id.menu_item_submit).getActionView()
                .findViewById(R.id.tv_save).performClick();
        return feedback;
    }
}
