/*
 * Fills one invitation from two sources, the existing contact list and the private list, then
 * checks that both names are in the selected-users list. The pick helper drives one round trip:
 * the invite fragment's menu opens SelectContactsActivity, a contact is tapped in the vertical
 * list, it shows in the horizontal strip, and the add menu item carries it back to InviteActivity.
 * Both calls run on the same invite screen, so the second adds to what the first chose.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.mailtest.Mail;
import com.fenvonia.ao.ui.fragments.DeprecatedInviteFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SelectContactsActivityTest {

    /** A user picked from the existing users, and a contact from the private list, join the invitation. */
    @Test
    public void contactsPickedFromTheExistingUsersAndThePrivateListJoinTheInvitation() {
        AppHost.login("demo", "demo123");
        Intent open = new Intent(AppHost.app(), InviteActivity.class)
                .putExtra("ARG_INVITE_TYPE", DeprecatedInviteFragment.TYPE_INVITE_CONTACTS);
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, open).setup().get();
        pick(invite, R.id.action_add_from_existing_contact_list, "Carl Client");
        pick(invite, R.id.action_add_from_private_contact_list, "Dora Directory");
        String selected = Mail.text(invite.findViewById(R.id.lv_selected_users));
        assertTrue(selected, selected.contains("Carl Client") && selected.contains("Dora Directory"));
    }

    /** Opens the source from the invitation's add menu, taps the contact it lists first and adds it. */
    private static void pick(InviteActivity invite, int source, String name) {
        ((DeprecatedInviteFragment) invite.getSupportFragmentManager().findFragmentById(android.R.id.content))
                .onMenuItemClick(new RoboMenuItem(source));
        SelectContactsActivity select = AppHost.next(SelectContactsActivity.class);
        RecyclerView contacts = select.findViewById(R.id.rv_invite_vertical_contacts);
        RecyclerView chosen = select.findViewById(R.id.rv_invite_horizontal_contacts);
        SwipeRefreshLayout refresh = select.findViewById(R.id.srl_contacts);
        // Waits until refreshing has stopped and the name is among the drawn rows.
        AppHost.runUntil(() -> !refresh.isRefreshing() && Mail.text(contacts).contains(name));
        // Only rows the RecyclerView has attached are visited. Each row whose text contains the
        // name is tapped, so two matching rows would both be picked.
        for (int i = 0; i < contacts.getChildCount(); i++) {
            if (Mail.text(contacts.getChildAt(i)).contains(name)) {
                contacts.getChildAt(i).performClick();
            }
        }
        AppHost.runUntil(() -> Mail.text(chosen).contains(name));
        // the picked contact takes its own width in the strip, leaving room for the next
        assertTrue(chosen.getChildAt(0).getWidth() < chosen.getWidth() / 2);
        shadowOf(select).clickMenuItem(R.id.action_invite_contact_add);
        // Adding finishes the picker, and the invite list then needs its own wait before the name
        // shows.
        AppHost.runUntil(select::isFinishing);
        AppHost.runUntil(() -> Mail.text(invite.findViewById(R.id.lv_selected_users)).contains(name));
    }
}
