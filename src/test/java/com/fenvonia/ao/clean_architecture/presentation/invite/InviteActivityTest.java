/*
 * Exercises the contact invitation screen in three cases: a contact typed in by hand is invited,
 * the welcome e-mail question is hidden for a personal company, and the existing-contacts list
 * falls back to the server's users. Each test signs in, starts InviteActivity with
 * DeprecatedInviteFragment.TYPE_INVITE_CONTACTS under the ARG_INVITE_TYPE extra, and reaches the
 * fragment at android.R.id.content. Menu choices go straight to the fragment as RoboMenuItem
 * objects, and the screens they start are picked up with AppHost.next.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.invite.new_user.NewUserActivity;
import com.fenvonia.ao.clean_architecture.presentation.tutorial.TutorialActivity;
import com.fenvonia.ao.mailtest.Mail;
import com.fenvonia.ao.ui.AuthSteps;
import com.fenvonia.ao.ui.LoginActivity;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.fragments.DeprecatedInviteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    @Test
    public void newContactEnteredByHandIsInvited() {
        AppHost.login("demo", "demo123");
        Intent open = new Intent(AppHost.app(), InviteActivity.class)
                .putExtra("ARG_INVITE_TYPE", DeprecatedInviteFragment.TYPE_INVITE_CONTACTS);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, open).setup().get();
        DeprecatedInviteFragment fragment = (DeprecatedInviteFragment) invite.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // the welcome e-mail is asked for, and sent unless the user says otherwise
        assertTrue(Mail.text(fragment.getView()).contains(invite.getString(R.string.inv_welcome_email_contacts)));
        assertTrue(((RadioButton) invite.findViewById(R.id.rb_send)).isChecked());

        // Calling onMenuItemClick with a fake item skips showing the popup menu.
        fragment.onMenuItemClick(new RoboMenuItem(R.id.action_enter_new_contact_details));
        NewUserActivity newUser = AppHost.next(NewUserActivity.class);
        ((EditText) newUser.findViewById(R.id.et_email)).setText("nina@example.test");
        ((EditText) newUser.findViewById(R.id.et_name)).setText("Nina New");
        // Saving from the menu finishes NewUserActivity. The invite list shows the new user only
        // after a further wait.
        shadowOf(newUser).clickMenuItem(R.id.action_new_user_save);
        assertTrue(newUser.isFinishing());
        AppHost.runUntil(() -> Mail.text(invite.findViewById(R.id.lv_selected_users)).contains("Nina New"));
        // a new user can be removed or edited before the invitation goes
        assertTrue(Mail.text(invite.findViewById(R.id.lv_selected_users)).endsWith("Nina New\nnina@example.test\n✖\nEdit\n"));

        // btn_create sends the invitation. The toast and the dialog naming the invitee both appear
        // later, so each is awaited or read after the toast shows.
        invite.findViewById(R.id.btn_create).performClick();
        AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(invite.getString(R.string.misc_invitation_sent), ShadowToast.getTextOfLatestToast());
        // The dialog's text is collected from its window's decor view.
        assertTrue(Mail.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Nina New"));
    }

    /** A personal company has no invitation settings, so the welcome e-mail question hides with them. */
    @Test
    public void personalCompanyIsNotAskedAboutTheWelcomeEmail() {
        // Sets the stub.companyType system property for this test only. finally clears it, so
        // later tests in the same JVM do not inherit PERSONAL.
        System.setProperty("stub.companyType", "PERSONAL");
        try {
            // Signs in through the login screen rather than AppHost.login, then takes the
            // TutorialActivity that follows.
            AuthSteps.submit(AuthSteps.loginScreen(), "demo", "demo123");
            AppHost.next(TutorialActivity.class);
            Intent open = new Intent(AppHost.app(), InviteActivity.class)
                    .putExtra("ARG_INVITE_TYPE", DeprecatedInviteFragment.TYPE_INVITE_CONTACTS);
            InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, open).setup().get();
            assertFalse(Mail.text(invite.findViewById(android.R.id.content))
                    .contains(invite.getString(R.string.inv_welcome_email_contacts)));
        } finally {
            System.clearProperty("stub.companyType");
        }
    }

    /** With none of his users stored here, the existing-contacts list shows the ones the server has. */
    @Test
    public void existingContactsListShowsTheServersUsersWhenNoneAreStored() {
        LoginActivity login = AuthSteps.loginScreen();
        // Carl is deleted through a second session before this device submits its login, so the
        // history this device loads does not hold him.
        OtherDevice demo = OtherDevice.login("demo", "demo123", null);
        demo.call("deleteUser.php", "DeleteUserName", "carl");
        AuthSteps.submit(login, "demo", "demo123");
        AppHost.next(MainActivity.class);
        // The history load is awaited before the invite screen is built.
        AppHost.historyLoaded();
        Intent open = new Intent(AppHost.app(), InviteActivity.class)
                .putExtra("ARG_INVITE_TYPE", DeprecatedInviteFragment.TYPE_INVITE_CONTACTS);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, open).setup().get();
        ((DeprecatedInviteFragment) invite.getSupportFragmentManager().findFragmentById(android.R.id.content))
                .onMenuItemClick(new RoboMenuItem(R.id.action_add_from_existing_contact_list));
        // Carl is restored on the other device as the list opens: only the server has him
        demo.call("undoUserDeletion.php", "UndoUserName", "carl");
        SelectContactsActivity select = AppHost.next(SelectContactsActivity.class);
        // The list is read only after the loading bar is hidden.
        AppHost.runUntil(() -> !select.findViewById(R.id.pb_load_contacts).isShown());
        RecyclerView contacts = select.findViewById(R.id.rv_invite_vertical_contacts);
        // The list's whole text is the failure message, so a miss shows what was listed.
        assertTrue(Mail.text(contacts), Mail.text(contacts).contains("Carl Client"));
    }
}
