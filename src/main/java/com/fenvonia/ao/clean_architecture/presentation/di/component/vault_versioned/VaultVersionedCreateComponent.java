/*
 * Dagger subcomponent that fills VaultVersionedCreateFragment from VaultVersionedCreateModule and
 * the parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.vault_versioned;

import com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned.VaultVersionedCreateModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create.VaultVersionedCreateFragment;

import dagger.Subcomponent;

/**
 * Injects the new version screen.
 */
@FragmentScope
@Subcomponent(modules = {
        VaultVersionedCreateModule.class
})
public interface VaultVersionedCreateComponent {

    // Fills the fragment's injected fields; call before they are read, since FragmentScope
    // bindings are built once per component instance.
    void inject(VaultVersionedCreateFragment vaultVersionedCreateFragment);
}
