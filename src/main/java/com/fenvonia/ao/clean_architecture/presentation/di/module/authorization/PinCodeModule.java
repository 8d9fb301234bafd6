/*
 * Tells Dagger how to build the PIN-code screen's presenter from four injected collaborators plus
 * the pre-logout subject held by CompatDIModule.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.authorization;

import com.fenvonia.ao.clean_architecture.domain.auth.pin_code.PinCodeInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.auth.pin_code.PinCodePresenter;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.authorization.PinCodeScope;

import dagger.Provides;

@dagger.Module
public class PinCodeModule {

    /**
     * Within one PinCodeScope component, every request gets the same presenter.
     */
    @Provides
    @PinCodeScope
    PinCodePresenter providePinCodePresenter(
            PinCodeInteractor pinCodeInteractor,
            ResourceManager resourceManager,
            Router router,
            ApplicationLogoutExecutor applicationLogoutExecutor,
            CompatDIModule compatDIModule
    ) {
        return new PinCodePresenter(
                pinCodeInteractor,
                resourceManager,
                router,
                applicationLogoutExecutor,
                compatDIModule.getPreLogoutActionPublishSubject()
        );
    }
}
