/*
 * Dagger subcomponent that fills ItemDetailsFragment from ItemDetailsModule and the parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.item_details;

import com.fenvonia.ao.clean_architecture.presentation.di.module.item_details.ItemDetailsModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.ui.fragments.ItemDetailsFragment;

import dagger.Subcomponent;

/**
 * Injects the item details screen.
 */
@FragmentScope
@Subcomponent(modules = {
        ItemDetailsModule.class
})
public interface ItemDetailsComponent {

    // Fills the fragment's injected fields; scoped bindings are built once per component instance.
    void inject(ItemDetailsFragment itemDetailsFragment);
}
