package com.fenvonia.ao.clean_architecture.presentation.di.module.invite;

import com.fenvonia.ao.clean_architecture.domain.invite.InviteInteractor;
import com.fenvonia.ao.clean_architecture.domain.invite.InviteInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.invite.InviteRepository;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.invite.InviteScope;

import dagger.Provides;

/**
 * One InviteInteractor per InviteComponent, shared by every invite screen component created from
 * it, so the screens of one contact selection see the same interactor state.
 */
@dagger.Module
public class InviteModule {

    @Provides
    @InviteScope
    InviteInteractor provideInviteInteractor(InviteRepository inviteRepository) {
        return new InviteInteractorImpl(inviteRepository);
    }
}
