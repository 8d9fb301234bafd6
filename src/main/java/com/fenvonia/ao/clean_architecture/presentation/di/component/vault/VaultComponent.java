/*
 * Dagger subcomponent that fills VaultFragment from VaultModule and the parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.vault;

import com.fenvonia.ao.clean_architecture.presentation.di.module.vault.VaultModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultFragment;

import dagger.Subcomponent;

/**
 * Injects the vault screen.
 */
@FragmentScope
@Subcomponent(modules = {
        VaultModule.class
})
public interface VaultComponent {

    // Fills the fragment's injected fields; scoped bindings are built once per component instance.
    void inject(VaultFragment vaultFragment);
}
