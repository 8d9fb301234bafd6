/*
 * Callbacks the delete-email presenter needs beyond the base view: refreshing events after its own
 * delete, and receiving ids of deleted messages.
 */
package com.fenvonia.ao.clean_architecture.presentation.converse_history.email_delete;

import android.support.annotation.NonNull;

import com.fenvonia.ao.clean_architecture.presentation.BaseView;

public interface ConverseHistoryDeleteEmailDelegateView extends BaseView {

    void updateEvents();

    void receiveMessageDeletedEvent(@NonNull String messageId);
}
