/*
 * Checks the settings "Users" screen: the list of managed users with role filters, deletion by
 * long press both accepted and refused, and adding a user who is then edited. Side effects are
 * confirmed on the server through a separate OtherDevice login instead of the app's own list.
 * openUsers logs in as demo and opens the screen without waiting for rows, so each test waits for
 * the adapter itself. names reads the tv_name text of every adapter row.
 */
package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.presentation.chat.OtherDevice;
import com.fenvonia.ao.clean_architecture.presentation.chat.Screens;
import com.fenvonia.ao.ui.MainActivity;
import com.fenvonia.ao.ui.ManagedUsersActivity;
import com.fenvonia.ao.ui.UserDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ManagedUsersFragmentTest {

    /**
     * Settings, "Users": the managed users, a row of one line each, filtered by the server's
     * roles; a long press deletes one on the server and from the list.
     */
    @Test
    public void settingsRowListsManagedUsersAndLongPressDeletesOne() {
        ManagedUsersActivity screen = openUsers();
        ListView list = screen.findViewById(R.id.lv_users);
        // Any row at all ends the wait; the exact list is then asserted.
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("[Anna Agent, Carl Client]", names(list).toString());
        // getChildAt(0) is the first laid-out row, so the row's real height is compared with its
        // name view: less than twice the name's height means a single line.
        View row = list.getChildAt(0);
        assertTrue(row.getHeight() < 2 * row.findViewById(R.id.tv_name).getHeight());
        assertTrue(Screen.text(row).startsWith("●|Anna Agent|"));
        View filters = screen.findViewById(R.id.rg_btn_filters);
        // The filter buttons follow the server's roles and appear after the list, so their text is
        // awaited rather than asserted at once.
        AppHost.runUntil(() -> Screen.text(filters).equals("All|Agent|Client|"));
        // Filtering on "Client" leaves only Carl; the wait also covers a filter applied after the
        // click.
        Screens.click(filters, "Client");
        AppHost.runUntil(() -> names(list).toString().equals("[Carl Client]"));
        Screens.click(filters, "All");
        AppHost.runUntil(() -> list.getAdapter().getCount() == 2);
        // Position 1 is Carl Client, whom demo may delete, unlike Anna in the next test.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count going from 2 to 1 marks the server's accepted deletion.
        AppHost.runUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("[Anna Agent]", names(list).toString());
    }

    /** A user the server says this user does not manage stays listed, and the refusal is shown. */
    @Test
    public void refusedDeletionKeepsTheUser() {
        ManagedUsersActivity screen = openUsers();
        ListView list = screen.findViewById(R.id.lv_users);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Position 0 is Anna, whose deletion the server refuses.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(() -> screen.findViewById(R.id.snackbar_text) != null);
        assertEquals("You do not manage anna", ((TextView) screen.findViewById(R.id.snackbar_text)).getText().toString());
        // The list is unchanged after the refusal: both users remain.
        assertEquals("[Anna Agent, Carl Client]", names(list).toString());
    }

    /**
     * Demo adds a client (mismatched passwords are refused on the form), who can then log in,
     * and from the refreshed list changes that user's e-mail, which the server then holds.
     */
    @Test
    public void addsAUserWhoLogsInThenEditsTheirEmail() {
        ManagedUsersActivity screen = openUsers();
        ListView list = screen.findViewById(R.id.lv_users);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // As on the relationship screen, the add button sits inside the menu item's action view.
        shadowOf(screen).getOptionsMenu().findItem(R.id.action_add).getActionView().findViewById(R.id.btn_add).performClick();
        UserDetailsActivity add = AppHost.next(UserDetailsActivity.class);
        View form = add.getWindow().getDecorView();
        // The role options arrive after the form opens, so the "Client" label is awaited before it
        // is clicked.
        AppHost.runUntil(() -> Screens.text(form, "Client") != null);
        Screens.click(form, "Client");
        // a client's form has no mobile number
        AppHost.runUntil(() -> !add.findViewById(R.id.et_phone).isShown());
        ((EditText) add.findViewById(R.id.et_name)).setText("Dora Client");
        ((EditText) add.findViewById(R.id.et_username)).setText("dora");
        ((EditText) add.findViewById(R.id.et_password)).setText("dora1234");
        EditText confirm = add.findViewById(R.id.et_confirm_password);
        // The confirmation differs on purpose so that the first save is refused on the form.
        confirm.setText("dora4321");
        ((EditText) add.findViewById(R.id.et_email)).setText("dora@example.test");
        add.findViewById(R.id.btn_save_user).performClick();
        // String.valueOf turns a missing error into "null", so the assertion fails with a message
        // instead of a NullPointerException.
        assertEquals("Passwords do not match", String.valueOf(confirm.getError()));
        confirm.setText("dora1234");
        add.findViewById(R.id.btn_save_user).performClick();
        // The form closing and the list reaching 3 rows together show the user was created and the
        // list refreshed.
        AppHost.runUntil(() -> add.isFinishing() && list.getAdapter().getCount() == 3);
        assertEquals("[Anna Agent, Carl Client, Dora Client]", names(list).toString());
        // The new account logs in from its own device identifier, proving the server accepted the
        // password "dora1234".
        assertTrue(OtherDevice.of("dora").post("authUserLogin.php", "UserName", "dora", "UserPwd", "dora1234",
                "DeviceIdentifier", "dora-phone").contains("\"SystemUserName\":\"dora\""));

        // Position 2 is the newly added Dora Client.
        list.performItemClick(null, 2, 0);
        UserDetailsActivity edit = AppHost.next(UserDetailsActivity.class);
        EditText email = edit.findViewById(R.id.et_email);
        // The e-mail is read back into the edit form from the saved user.
        assertEquals("dora@example.test", email.getText().toString());
        // RadioGroup reports -1 when no button is checked; waiting until a role is checked keeps
        // the save from running on a half-loaded form.
        AppHost.runUntil(() -> ((RadioGroup) edit.findViewById(R.id.rg_user_roles)).getCheckedRadioButtonId() != -1);
        email.setText("dora@new.example.test");
        edit.findViewById(R.id.btn_save_user).performClick();
        AppHost.runUntil(edit::isFinishing);
        // demo asks the server for dora's info; the reply must hold the new address, not the one
        // entered when adding.
        assertTrue(OtherDevice.login("demo", "demo123", null).post("getUserInfo.php", "InfoUserName", "dora")
                .contains("\"EmailAddress\":\"dora@new.example.test\""));
    }

    /**
     * Returns as soon as the screen has started; callers wait for the adapter and its rows.
     */
    static ManagedUsersActivity openUsers() {
        MainActivity main = AppHost.login("demo", "demo123");
        main.findViewById(R.id.hrb_my_area_settings).performClick();
        AppHost.runUntil(() -> main.findViewById(R.id.ll_users) != null && main.findViewById(R.id.ll_users).isShown());
        main.findViewById(R.id.ll_users).performClick();
        return AppHost.next(ManagedUsersActivity.class);
    }

    /**
     * Reads every adapter position through getView, so rows off screen count too.
     */
    static List<String> names(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        return shown;
    }
}
