/*
 * Checks the new-user form opened in add mode (ARG_EDIT_MODE false) for contact invites: bad input
 * keeps it open with an error on each field, and a mobile number alone is enough. open signs in
 * and builds the activity with Robolectric, and type fills one EditText by id. Saving goes through
 * the shadow's menu click, and a saved user comes back as the InvitedUserInfo parcelable in the
 * result intent.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite.new_user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.io.models.InvitedUserInfo;
import com.fenvonia.ao.ui.fragments.DeprecatedInviteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewUserActivityTest {

    private NewUserActivity open() {
        AppHost.login("demo", "demo123");
        Intent intent = new Intent(AppHost.app(), NewUserActivity.class).putExtra("ARG_EDIT_MODE", false)
                .putExtra("ARG_INVITE_TYPE", DeprecatedInviteFragment.TYPE_INVITE_CONTACTS);
        return Robolectric.buildActivity(NewUserActivity.class, intent).setup().get();
    }

    private static void type(NewUserActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void badEmailAndTooShortMobileKeepTheFormOpenWithBothErrors() {
        NewUserActivity screen = open();
        // Both fields are wrong at once: nina@ stops at the @, and 12ab mixes letters into four
        // characters. One save must flag both.
        type(screen, R.id.et_email, "nina@");
        type(screen, R.id.et_phone, "12ab");
        shadowOf(screen).clickMenuItem(R.id.action_new_user_save);
        assertFalse(screen.isFinishing());
        // getError returns a CharSequence. String.valueOf makes it comparable with the resource
        // string and turns a missing error into the text null.
        assertEquals(screen.getString(R.string.inv_invalid_email),
                String.valueOf(((EditText) screen.findViewById(R.id.et_email)).getError()));
        assertEquals(screen.getString(R.string.inv_invalid_mobile),
                String.valueOf(((EditText) screen.findViewById(R.id.et_phone)).getError()));
    }

    @Test
    public void mobileAloneIsEnoughAndGetsTheDefaultCountryCode() {
        NewUserActivity screen = open();
        // No e-mail is typed, and the save still finishes the screen.
        type(screen, R.id.et_phone, "7911-123456");
        shadowOf(screen).clickMenuItem(R.id.action_new_user_save);
        assertTrue(screen.isFinishing());
        InvitedUserInfo info = shadowOf(screen).getResultIntent().getParcelableExtra("ARG_NEW_INVITED_USER_INFO");
        // The prefix and a space are added in front, while the typed hyphen is kept: 7911-123456
        // becomes +44 7911-123456.
        assertEquals("+44 7911-123456", info.getMobileNumber());
    }
}
