/*
 * Builds a dialogs subcomponent in onCreate to inject the presenter, then fills the title, message
 * and button text in initContentComponents. The title and button text come from the presenter only
 * when the base class left them null. The message is replaced whenever a summary is present.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.invite_summary;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.clean_architecture.presentation.di.module.dialogs.DialogsModule;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.alert.base.AlertDialogFragment;

import javax.inject.Inject;

/**
 * Shows what an invitation sent, from the InviteSummary under "ARG_DIALOG_INVITE_SUMMARY". Its
 * close button reports RESULT_OK to the target fragment; cancelling reports RESULT_CANCELED.
 */
public class InviteSummaryDialog extends AlertDialogFragment {

    @Inject
    InviteSummaryPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter field stays null until this injection runs, and each dialog gets a new
        // component and so a new presenter.
        AOApplication.getApplication(getActivity()).getApplicationComponent()
                .plusDialogsComponent(new DialogsModule()).inject(this);
    }

    @Override
    public void initContentComponents(@NonNull Bundle args) {
        super.initContentComponents(args);
        // Null when the key is absent, in which case the base class message is kept.
        InviteSummary summary = args.getParcelable("ARG_DIALOG_INVITE_SUMMARY");
        if (mTitle == null) {
            mTitle = presenter.composeTitle();
        }
        if (summary != null) {
            mMessage = presenter.composeMessage(summary);
        }
        if (mPositiveMessage == null) {
            mPositiveMessage = presenter.composeCloseButtonText();
        }
    }
}
