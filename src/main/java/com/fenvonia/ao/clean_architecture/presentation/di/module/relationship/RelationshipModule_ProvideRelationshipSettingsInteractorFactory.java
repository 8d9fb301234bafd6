/*
 * Supplies a RelationshipSettingsInteractor by fetching a RelationshipRepository from its provider
 * and passing it to RelationshipModule.provideRelationshipSettingsInteractor. Only the module and
 * that one provider are held. Each get() call therefore runs the module method again and fails
 * fast if it yields null.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.relationship;

import com.fenvonia.ao.clean_architecture.domain.relationship.RelationshipRepository;
import com.fenvonia.ao.clean_architecture.domain.relationship.settings.RelationshipSettingsInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RelationshipModule_ProvideRelationshipSettingsInteractorFactory implements Factory<RelationshipSettingsInteractor> {
  private final RelationshipModule module;

  private final Provider<RelationshipRepository> relationshipRepositoryProvider;

  public RelationshipModule_ProvideRelationshipSettingsInteractorFactory(RelationshipModule module,
      Provider<RelationshipRepository> relationshipRepositoryProvider) {
    this.module = module;
    this.relationshipRepositoryProvider = relationshipRepositoryProvider;
  }

  @Override
  public RelationshipSettingsInteractor get() {
    // The repository provider is consulted on every call, so the module receives whatever instance
    // that provider returns at that moment.
    RelationshipSettingsInteractor provided = module.provideRelationshipSettingsInteractor(relationshipRepositoryProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RelationshipSettingsInteractor> create(RelationshipModule module,
      Provider<RelationshipRepository> relationshipRepositoryProvider) {
    return new RelationshipModule_ProvideRelationshipSettingsInteractorFactory(module, relationshipRepositoryProvider);
  }

  /** Proxies {@link RelationshipModule#provideRelationshipSettingsInteractor(RelationshipRepository)}. */
  public static RelationshipSettingsInteractor proxyProvideRelationshipSettingsInteractor(RelationshipModule instance, RelationshipRepository relationshipRepository) {
    // Bypasses the provider and the null check; the caller supplies the repository itself.
    return instance.provideRelationshipSettingsInteractor(relationshipRepository);
  }
}
