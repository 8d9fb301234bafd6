/*
 * Builds the contacts-invite presenter for one screen subcomponent, pairing the inherited
 * interactor with the ResourceManager.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.invite;

import com.fenvonia.ao.clean_architecture.domain.invite.InviteInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.invite.InviteContactsPresenter;

import dagger.Provides;

/**
 * The InviteInteractor comes from the parent InviteComponent.
 */
@dagger.Module
public class InviteScreenModule {

    @Provides
    @FragmentScope
    InviteContactsPresenter provideInviteContactsPresenter(InviteInteractor inviteInteractor,
                                                           ResourceManager resourceManager) {
        // Each screen component gets its own presenter, while presenters built under the same
        // InviteComponent share one interactor.
        return new InviteContactsPresenter(inviteInteractor, resourceManager);
    }
}
