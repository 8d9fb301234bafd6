/*
 * Dagger subcomponent that fills ChangePinFragment from ChangePinModule and the parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.change_pin;

import com.fenvonia.ao.clean_architecture.presentation.change_pin.ChangePinFragment;
import com.fenvonia.ao.clean_architecture.presentation.di.module.change_pin.ChangePinModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;

import dagger.Subcomponent;

/**
 * Injects the change PIN screen.
 */
@FragmentScope
@Subcomponent(modules = {
        ChangePinModule.class
})
public interface ChangePinComponent {

    // Fills the fragment's injected fields; call before they are read, and keep one component per
    // fragment for one scoped presenter.
    void inject(ChangePinFragment changePinFragment);
}
