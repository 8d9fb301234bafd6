package com.fenvonia.ao.clean_architecture.presentation.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenvonia.ao.AppHost;
import com.fenvonia.ao.R;
import com.fenvonia.ao.ui.ContactActionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** D1: the hub's chat action opens the chat, which connects to the server and lets the user type. */
    @Test
    public void chatActionOpensAConnectedChat() {
        ContactActionsActivity hub = Screens.hub("demo", "demo123", "Anna Agent");
        Screens.action(hub, 1);
        ChatActivity chat = AppHost.next(ChatActivity.class);
        View attach = chat.findViewById(R.id.tv_attach);
        AppHost.runUntil(() -> attach.isEnabled()
                && chat.findViewById(R.id.pb_chat_item_header_loading).getVisibility() == View.GONE);
        assertEquals(0, ((android.support.v7.widget.RecyclerView) chat.findViewById(R.id.rv_chat_messages))
                .getAdapter().getItemCount());
    }
}
