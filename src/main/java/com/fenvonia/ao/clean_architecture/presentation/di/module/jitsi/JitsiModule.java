package com.fenvonia.ao.clean_architecture.presentation.di.module.jitsi;

import com.fenvonia.ao.clean_architecture.domain.auth.AuthRepository;
import com.fenvonia.ao.clean_architecture.domain.jitsi.JitsiInteractor;
import com.fenvonia.ao.clean_architecture.domain.jitsi.JitsiInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.jitsi.JitsiRepository;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.JitsiPresenter;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;

import dagger.Provides;

/**
 * Method names do not match their types; the return types show what each binds.
 */
@dagger.Module
public class JitsiModule {

    /**
     * Binds the JitsiInteractor; the AuthRepository lets it renew the token during a call.
     */
    @Provides
    @FragmentScope
    JitsiInteractor provideInviteInteractor(JitsiRepository jitsiRepository, AuthRepository authRepository) {
        return new JitsiInteractorImpl(jitsiRepository, authRepository);
    }

    /**
     * Binds the JitsiPresenter.
     */
    @Provides
    @FragmentScope
    JitsiPresenter provideVaultPresenter(JitsiInteractor jitsiInteractor, ResourceManager resourceManager) {
        return new JitsiPresenter(jitsiInteractor, resourceManager);
    }
}
