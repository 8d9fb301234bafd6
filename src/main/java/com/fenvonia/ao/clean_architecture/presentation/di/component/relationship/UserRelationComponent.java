/*
 * Dagger subcomponent that fills RelationshipSettingsFragment with the parent graph's bindings and
 * those of its module.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.component.relationship;

import com.fenvonia.ao.clean_architecture.presentation.di.module.relationship.RelationshipModule;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.RelationshipSettingsFragment;

import dagger.Subcomponent;

/**
 * Its module is RelationshipModule, whatever this component is called.
 */
@FragmentScope
@Subcomponent(modules = {
        RelationshipModule.class
})
public interface UserRelationComponent {

    // Fills the fragment's injected fields; call before they are read, since FragmentScope
    // bindings are built once per component instance.
    void inject(RelationshipSettingsFragment relationshipSettingsFragment);
}
