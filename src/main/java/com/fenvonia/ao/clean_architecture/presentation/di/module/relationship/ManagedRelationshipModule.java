/*
 * Wires the relationship editing screen. A ManagedRelationshipInteractorImpl is built over the
 * managed relationship repository and the AuthHolder, and an EditRelationshipPresenter uses it
 * together with the ResourceManager. Both bindings are FragmentScope, so one component yields one
 * interactor, and its presenter receives that same interactor.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.relationship;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.domain.relationship.ManagedRelationshipRepository;
import com.fenvonia.ao.clean_architecture.domain.relationship.managed_relationship.ManagedRelationshipInteractor;
import com.fenvonia.ao.clean_architecture.domain.relationship.managed_relationship.ManagedRelationshipInteractorImpl;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.EditRelationshipPresenter;

import dagger.Provides;

/**
 * Method names do not match their types; the return types show what each binds.
 */
@dagger.Module
public class ManagedRelationshipModule {

    /**
     * Binds the ManagedRelationshipInteractor.
     */
    @Provides
    @FragmentScope
    ManagedRelationshipInteractor provideVaultInteractor(ManagedRelationshipRepository managedRelationshipRepository,
                                                         AuthHolder authHolder) {
        // The AuthHolder comes from the data layer's network package, so the interactor depends on
        // it directly as well as on its repository.
        return new ManagedRelationshipInteractorImpl(managedRelationshipRepository, authHolder);
    }

    /**
     * Binds the EditRelationshipPresenter used by EditRelationshipFragment.
     */
    @Provides
    @FragmentScope
    EditRelationshipPresenter provideRelationshipManagementPresenter(ManagedRelationshipInteractor managedRelationshipInteractor,
                                                                     ResourceManager resourceManager) {
        // Receives the scoped interactor from the method above, not a new one.
        return new EditRelationshipPresenter(managedRelationshipInteractor, resourceManager);
    }
}
