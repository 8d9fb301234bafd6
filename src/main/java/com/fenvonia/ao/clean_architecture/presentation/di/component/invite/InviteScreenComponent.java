/*
 * Dagger subcomponent created from InviteComponent with an InviteScreenModule; it can fill either
 * invite fragment.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.invite;

import com.fenvonia.ao.clean_architecture.presentation.di.module.invite.InviteScreenModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.invite.InviteContactsFragment;
import com.fenvonia.ao.clean_architecture.presentation.invite.InviteSummaryFragment;

import dagger.Subcomponent;

/**
 * Child of InviteComponent; its presenter uses the parent's InviteInteractor.
 */
@FragmentScope
@Subcomponent(modules = {
        InviteScreenModule.class
})
public interface InviteScreenComponent {

    // Fills this fragment's injected fields from this component instance.
    void inject(InviteContactsFragment inviteContactsFragment);

    // Injecting both fragments from one component instance hands them the same FragmentScope
    // bindings; separate instances give each its own.
    void inject(InviteSummaryFragment inviteSummaryFragment);
}
