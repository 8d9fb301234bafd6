/*
 * Supplies a RelationshipSettingsPresenter through
 * RelationshipModule.provideRelationshipSettingsPresenter, whose only input is a
 * RelationshipSettingsInteractor. The factory keeps the module and an interactor provider. On each
 * get() it resolves the interactor, builds the presenter via the module and rejects null. No
 * result is cached.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.relationship;

import com.fenvonia.ao.clean_architecture.domain.relationship.settings.RelationshipSettingsInteractor;
import com.fenvonia.ao.clean_architecture.presentation.relationship.settings.RelationshipSettingsPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RelationshipModule_ProvideRelationshipSettingsPresenterFactory implements Factory<RelationshipSettingsPresenter> {
  private final RelationshipModule module;

  /**
   * Resolved before the module method on each get(); an exception thrown here stops construction
   * of the presenter.
   */
  private final Provider<RelationshipSettingsInteractor> relationshipSettingsInteractorProvider;

  public RelationshipModule_ProvideRelationshipSettingsPresenterFactory(RelationshipModule module,
      Provider<RelationshipSettingsInteractor> relationshipSettingsInteractorProvider) {
    this.module = module;
    this.relationshipSettingsInteractorProvider = relationshipSettingsInteractorProvider;
  }

  @Override
  public RelationshipSettingsPresenter get() {
    // A fresh interactor lookup precedes every presenter build, so scoping of the interactor is
    // decided by the provider passed in, not by this class.
    RelationshipSettingsPresenter provided = module.provideRelationshipSettingsPresenter(relationshipSettingsInteractorProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RelationshipSettingsPresenter> create(RelationshipModule module,
      Provider<RelationshipSettingsInteractor> relationshipSettingsInteractorProvider) {
    return new RelationshipModule_ProvideRelationshipSettingsPresenterFactory(module, relationshipSettingsInteractorProvider);
  }

  /** Proxies {@link RelationshipModule#provideRelationshipSettingsPresenter(RelationshipSettingsInteractor)}. */
  public static RelationshipSettingsPresenter proxyProvideRelationshipSettingsPresenter(RelationshipModule instance, RelationshipSettingsInteractor relationshipSettingsInteractor) {
    // Lets a caller invoke the module with its own interactor; no null check is applied to the
    // result.
    return instance.provideRelationshipSettingsPresenter(relationshipSettingsInteractor);
  }
}
