/*
 * Dagger subcomponent that fills VaultVersionedListFragment from VaultVersionedListModule and the
 * parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.vault_versioned;

import com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned.VaultVersionedListModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.list.VaultVersionedListFragment;

import dagger.Subcomponent;

/**
 * Injects the version list screen.
 */
@FragmentScope
@Subcomponent(modules = {
        VaultVersionedListModule.class
})
public interface VaultVersionedListComponent {

    // Fills the fragment's injected fields; call before they are read, since FragmentScope
    // bindings are built once per component instance.
    void inject(VaultVersionedListFragment vaultVersionedListFragment);
}
