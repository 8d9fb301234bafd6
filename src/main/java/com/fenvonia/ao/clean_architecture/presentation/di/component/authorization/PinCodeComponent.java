package com.fenvonia.ao.clean_architecture.presentation.di.component.authorization;

import com.fenvonia.ao.clean_architecture.presentation.di.module.authorization.PinCodeModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.authorization.PinCodeScope;
import com.fenvonia.ao.ui.fragments.PinCodeFragment;

import dagger.Subcomponent;

/**
 * Injects the PIN screen. The PinCodeInteractor behind its presenter is the app-wide one.
 */
@PinCodeScope
@Subcomponent(modules = {
        PinCodeModule.class
})
public interface PinCodeComponent {

    void inject(PinCodeFragment pinCodeFragment);
}
