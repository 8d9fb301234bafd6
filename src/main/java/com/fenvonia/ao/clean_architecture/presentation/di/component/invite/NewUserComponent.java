/*
 * Dagger subcomponent that fills NewUserFragment from NewUserModule and the parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.invite;

import com.fenvonia.ao.clean_architecture.presentation.di.module.invite.NewUserModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.invite.NewUserScope;
import com.fenvonia.ao.clean_architecture.presentation.invite.new_user.NewUserFragment;

import dagger.Subcomponent;

/**
 * Injects the new user screen.
 */
@NewUserScope
@Subcomponent(modules = {
        NewUserModule.class
})
public interface NewUserComponent {

    // Fills the fragment's injected fields; NewUserScope bindings are built once per component
    // instance.
    void inject(NewUserFragment newUserFragment);
}
