/*
 * Turns a TChatEvent into display text for a notification, either in a group form or a
 * single-sender form. from() decides which at build time, keeping relation and recipients only for
 * messages with more than one recipient. The getters then check that stored state again through
 * isGroupEvent.
 */
package com.fenvonia.ao.pubnub.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fenvonia.ao.pubnub.models.textchat.TChatEvent;
import com.fenvonia.ao.pubnub.models.textchat.TChatMessage;

import java.util.List;

public class NotificationEvent {
    private final String sender;
    private final String relation;
    private final List<Recipient> recipients;

    private NotificationEvent(String sender, @Nullable String relation,
                              @Nullable List<Recipient> recipients) {
        this.sender = sender;
        this.relation = relation;
        this.recipients = recipients;
    }

    /**
     * event.message must be non-null, because it is read without a check. A recipient list with
     * one entry or none drops relDN, so the event is treated as one-to-one.
     */
    public static NotificationEvent from(@NonNull TChatEvent event) {
        TChatMessage tChatMessage = event.message;
        if (tChatMessage.recipientsList != null && tChatMessage.recipientsList.size() > 1) {
            return new NotificationEvent(event.senderDN, event.relDN, tChatMessage.recipientsList);
        } else {
            return new NotificationEvent(event.senderDN, null, null);
        }
    }

    public String getSenderForTitle() {
        if (isGroupEvent()) {
            // Example: sender "s1" and relation "r1" give "s1@r1".
            return sender + "@" + relation;
        } else {
            return sender;
        }
    }

    public String getSenderDisplayName() {
        if (isGroupEvent()) {
            return relation;
        } else {
            return sender;
        }
    }

    public boolean isGroupEvent() {
        return relation != null && recipients != null && recipients.size() > 1;
    }
}
