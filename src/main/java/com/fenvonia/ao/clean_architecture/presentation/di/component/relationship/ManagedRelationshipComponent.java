/*
 * Dagger subcomponent that fills EditRelationshipFragment from ManagedRelationshipModule and the
 * parent graph.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.relationship;

import com.fenvonia.ao.clean_architecture.presentation.di.module.relationship.ManagedRelationshipModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.EditRelationshipFragment;

import dagger.Subcomponent;

/**
 * Injects the edit relationship screen.
 */
@FragmentScope
@Subcomponent(modules = {
        ManagedRelationshipModule.class
})
public interface ManagedRelationshipComponent {

    // Fills the fragment's injected fields; call before they are read, since FragmentScope
    // bindings are built once per component instance.
    void inject(EditRelationshipFragment editRelationshipFragment);
}
