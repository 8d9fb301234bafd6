/*
 * Sends a quick e-mail to an address typed as a chip. The address becomes a recipient through the
 * IME done action, the subject and message are filled, the expander is opened and the field labels
 * are checked. Then send is tapped, and the sent dialog is confirmed until the activity is
 * destroyed.
 */
package com.fenvonia.ao.clean_architecture.presentation.quick_email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.view.ChipsInputLayout;
import com.fenvonia.ao.mailtest.Mail;
import com.fenvonia.ao.ui.fragments.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickEmailActivityTest {

    @Test
    public void quickEmailToATypedAddressIsSent() {
        AppHost.login("demo", "demo123");
        QuickEmailActivity quick = Robolectric.buildActivity(QuickEmailActivity.class).setup().get();
        ChipsInputLayout chips = quick.findViewById(R.id.chips_input);
        // Text is put straight into the chips field and turned into a recipient by the done
        // action, as the keyboard would send it.
        chips.mChipsInput.setText("dora@example.test");
        chips.mChipsInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ((EditText) quick.findViewById(R.id.et_message_subject)).setText("Welcome");
        ((EditText) quick.findViewById(R.id.hedt_input_message)).setText("Glad to meet you");
        // the group-name arrow turns, the recipients row stays upright
        quick.findViewById(R.id.ll_expander).performClick();
        // Waits until the expander's rotation is exactly 180f, then checks that the chips row's
        // parent is still at 0.
        AppHost.runUntil(() -> quick.findViewById(R.id.ll_expander).getRotation() == 180f);
        assertEquals(0f, ((View) chips.getParent()).getRotation(), 0f);
        String shown = Mail.text(quick.findViewById(R.id.scrv_quick_email));
        // Each label must appear as a whole line of the scroll view's text, hence the trailing
        // newline.
        for (int label : new int[]{R.string.misc_to, R.string.n_channel_name, R.string.misc_subject}) {
            assertTrue(shown, shown.contains(quick.getString(label) + "\n"));
        }

        quick.findViewById(R.id.tv_send).performClick();
        // The dialog text is matched on its start, so only its opening words are fixed.
        AppHost.runUntil(() -> Mail.dialogText(quick).startsWith("Your email has been sent"));
        // Confirming the dialog comes before the wait for the activity to be destroyed.
        Screen.confirm(quick);
        AppHost.runUntil(quick::isDestroyed);
    }
}
