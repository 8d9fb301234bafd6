package com.fenvonia.ao.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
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

    /** J3: Settings, "Users": the managed users; a long press deletes one on the server and from the list. */
    @Test
    public void settingsRowListsManagedUsersAndLongPressDeletesOne() {
        ManagedUsersActivity screen = openUsers();
        ListView list = screen.findViewById(R.id.lv_users);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals("[Anna Agent, Carl Client]", names(list).toString());
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("[Anna Agent]", names(list).toString());
    }

    /** A user the server says this user does not manage stays listed, and the refusal is shown. */
    @Test
    public void refusedDeletionKeepsTheUser() {
        ManagedUsersActivity screen = openUsers();
        ListView list = screen.findViewById(R.id.lv_users);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.runUntil(() -> screen.findViewById(R.id.snackbar_text) != null);
        assertEquals("You do not manage anna", ((TextView) screen.findViewById(R.id.snackbar_text)).getText().toString());
        assertEquals("[Anna Agent, Carl Client]", names(list).toString());
    }

    /** J4: a row opens that user's details. */
    @Test
    public void rowOpensTheUsersDetails() {
        ManagedUsersActivity screen = openUsers();
        ListView list = screen.findViewById(R.id.lv_users);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 0);
        UserDetailsActivity details = AppHost.next(UserDetailsActivity.class);
        AppHost.runUntil(() -> "Carl Client".contentEquals(details.getSupportActionBar().getTitle()));
        List<String> texts = new ArrayList<>();
        ViewGroup fields = (ViewGroup) ((ViewGroup) details.findViewById(android.R.id.content)).getChildAt(0);
        fields = (ViewGroup) fields.getChildAt(0);
        for (int i = 1; i < fields.getChildCount(); i += 2) {
            texts.add(((TextView) fields.getChildAt(i)).getText().toString());
        }
        assertEquals("[Carl Client, carl, Client, carl@example.test, ]", texts.toString());
    }

    static ManagedUsersActivity openUsers() {
        MainActivity main = AppHost.login("demo", "demo123");
        main.findViewById(R.id.hrb_my_area_settings).performClick();
        AppHost.runUntil(() -> main.findViewById(R.id.ll_users) != null && main.findViewById(R.id.ll_users).isShown());
        main.findViewById(R.id.ll_users).performClick();
        return AppHost.next(ManagedUsersActivity.class);
    }

    static List<String> names(ListView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
        }
        return shown;
    }
}
