/*
 * Dagger subcomponent that fills SecurityCodeFragment from SecurityCodeModule and the parent
 * graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.authorization;

import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.SecurityCodeFragment;
import com.fenvonia.ao.clean_architecture.presentation.di.module.authorization.SecurityCodeModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;

import dagger.Subcomponent;

/**
 * Injects the security code screen.
 */
@FragmentScope
@Subcomponent(modules = {
        SecurityCodeModule.class
})
public interface SecurityCodeComponent {

    // Fills the fragment's injected fields; FragmentScope bindings are built once per component
    // instance, so the fragment should own one component.
    void inject(SecurityCodeFragment securityCodeFragment);
}
