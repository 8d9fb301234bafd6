/*
 * Routes a tapped phone notification to a screen by its request code. Both paths first store the
 * bundle's "rel_id" and "rel_name" as the picked relationship in PrefsUtils, then start an
 * activity from the given context. The chat code opens ChatActivity, and every other code opens
 * ContactActionsActivity.
 */
package com.fenvonia.ao.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenvonia.ao.clean_architecture.presentation.chat.ChatActivity;
import com.fenvonia.ao.ui.ContactActionsActivity;

public class NotificationPostClickActionManager {

    public static void processPhoneNotificationClick(Context context, int type, Bundle data) {
        switch (type) {
            // text chat notification
            case ActivityUtils.NOTIFICATION_REQUEST_CODE_CHAT:
                performTextChatNotificationClick(context, data);
                break;
            default:
                performNotificationClick(context, data);
        }
    }

    private static void performNotificationClick(Context context, Bundle data) {
        // The picked relationship is saved before startActivity, so the values are stored by the
        // time the activity is launched.
        PrefsUtils.setPickedRelationshipId(data.getString("rel_id"));
        PrefsUtils.setPickedRelationshipName(data.getString("rel_name"));
        Intent intent = new Intent(context, ContactActionsActivity.class);
        context.startActivity(intent);
    }

    private static void performTextChatNotificationClick(Context context, Bundle data) {
        PrefsUtils.setPickedRelationshipId(data.getString("rel_id"));
        PrefsUtils.setPickedRelationshipName(data.getString("rel_name"));
        Intent intent = new Intent(context, ChatActivity.class);
        context.startActivity(intent);
    }

}
