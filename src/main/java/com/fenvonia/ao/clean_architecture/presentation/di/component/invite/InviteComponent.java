package com.fenvonia.ao.clean_architecture.presentation.di.component.invite;

import com.fenvonia.ao.clean_architecture.presentation.di.module.invite.InviteModule;
import com.fenvonia.ao.clean_architecture.presentation.di.module.invite.InviteScreenModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.invite.InviteScope;
import com.fenvonia.ao.clean_architecture.presentation.invite.SelectContactsActivity;

import dagger.Subcomponent;

/**
 * Held by SelectContactsActivity. Its InviteInteractor is shared by the invite screen components
 * the activity's fragments create from it.
 */
@InviteScope
@Subcomponent(modules = {
        InviteModule.class
})
public interface InviteComponent {

    InviteScreenComponent plusInviteScreenComponent(InviteScreenModule inviteScreenModule);

    void inject(SelectContactsActivity activity);
}
