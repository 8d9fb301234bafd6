/*
 * Binds the new-user flow: the interactor is created with no dependencies, and the presenter
 * combines it with a ResourceManager supplied from elsewhere in the graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.invite;

import com.fenvonia.ao.clean_architecture.domain.invite.new_user.NewUserInteractor;
import com.fenvonia.ao.clean_architecture.domain.invite.new_user.NewUserInteractorImpl;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.invite.NewUserScope;
import com.fenvonia.ao.clean_architecture.presentation.invite.new_user.NewUserPresenter;

import dagger.Provides;

@dagger.Module
public class NewUserModule {


    /**
     * NewUserScope on both bindings means a component of that scope hands the presenter the same
     * interactor it exposes to other requesters.
     */
    @Provides
    @NewUserScope
    NewUserInteractor provideNewUserInteractor() {
        return new NewUserInteractorImpl();
    }

    @Provides
    @NewUserScope
    NewUserPresenter provideNewUserPresenter(NewUserInteractor interactor, ResourceManager manager) {
        return new NewUserPresenter(interactor, manager);
    }
}
