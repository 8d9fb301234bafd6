/*
 * Wires relationship settings. The settings interactor is built over the relationship repository,
 * and the presenter takes it with a new presentation entity mapper and the shared
 * RelationshipInfoObservable. Only the interactor and the presenter are graph bindings, both
 * FragmentScope.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.relationship;

import com.fenvonia.ao.clean_architecture.domain.relationship.RelationshipRepository;
import com.fenvonia.ao.clean_architecture.domain.relationship.settings.RelationshipSettingsInteractor;
import com.fenvonia.ao.clean_architecture.domain.relationship.settings.RelationshipSettingsInteractorImpl;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.relationship.RelationshipInfoObservable;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.RelationshipSettingsPresenter;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.entities.RelationshipSettingsPresentationEntityMapper;

import dagger.Provides;

@dagger.Module
public class RelationshipModule {

    @Provides
    @FragmentScope
    RelationshipSettingsInteractor provideRelationshipSettingsInteractor(RelationshipRepository relationshipRepository) {
        return new RelationshipSettingsInteractorImpl(relationshipRepository);
    }

    /**
     * The presenter observes the process-wide RelationshipInfoObservable, the same one that
     * UserRemovedExecutor notifies.
     */
    @Provides
    @FragmentScope
    RelationshipSettingsPresenter provideRelationshipSettingsPresenter(RelationshipSettingsInteractor relationshipSettingsInteractor) {
        // The mapper is built per presenter. The observable comes from getInstance rather than the
        // graph, so FragmentScope does not govern its lifetime.
        return new RelationshipSettingsPresenter(relationshipSettingsInteractor,
                new RelationshipSettingsPresentationEntityMapper(), RelationshipInfoObservable.getInstance());
    }
}
