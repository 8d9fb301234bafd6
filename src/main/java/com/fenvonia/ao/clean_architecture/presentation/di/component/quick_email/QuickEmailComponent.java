/*
 * Dagger subcomponent that fills QuickEmailFragment from QuickEmailModule and the parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.quick_email;

import com.fenvonia.ao.clean_architecture.presentation.di.module.quick_email.QuickEmailModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.QuickEmailFragment;

import dagger.Subcomponent;

/**
 * Injects the quick e-mail screen.
 */
@FragmentScope
@Subcomponent(modules = {
        QuickEmailModule.class
})
public interface QuickEmailComponent {

    // Fills the fragment's injected fields; call before they are read, as scoped bindings belong
    // to this instance.
    void inject(QuickEmailFragment quickEmailFragment);
}
