/*
 * Sets the dialog's presenter field directly, so that field must stay visible to this package.
 * injectMembers rejects a null dialog with NullPointerException, while the static injectPresenter
 * does the same assignment with no null check and takes the provider as an argument.
 */
package com.fenvonia.ao.clean_architecture.presentation.dialogs.invite_summary;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of an InviteSummaryDialog from the provider it was built with.
 */
public final class InviteSummaryDialog_MembersInjector implements MembersInjector<InviteSummaryDialog> {
    private final Provider<InviteSummaryPresenter> presenterProvider;

    public InviteSummaryDialog_MembersInjector(Provider<InviteSummaryPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<InviteSummaryDialog> create(Provider<InviteSummaryPresenter> presenterProvider) {
        return new InviteSummaryDialog_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(InviteSummaryDialog instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // get() is called on every injection; whether two dialogs share one presenter depends
            // on the provider's scope.
            instance.presenter = presenterProvider.get();
        }
    }

    public static void injectPresenter(InviteSummaryDialog instance, Provider<InviteSummaryPresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
