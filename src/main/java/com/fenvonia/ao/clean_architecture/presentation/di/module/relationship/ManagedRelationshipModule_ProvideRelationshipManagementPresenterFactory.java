/*
 * Produces the EditRelationshipPresenter that ManagedRelationshipModule returns from
 * provideRelationshipManagementPresenter; the produced type and the module method name differ, so
 * search by either. The constructor stores the module plus providers for a
 * ManagedRelationshipInteractor and a ResourceManager. Each get() resolves both dependencies,
 * calls the module and rejects a null result. create() only wraps the constructor, and the static
 * proxy reaches the module method directly.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.relationship;

import com.fenvonia.ao.clean_architecture.domain.relationship.managed_relationship.ManagedRelationshipInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship.EditRelationshipPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManagedRelationshipModule_ProvideRelationshipManagementPresenterFactory implements Factory<EditRelationshipPresenter> {
  private final ManagedRelationshipModule module;

  private final Provider<ManagedRelationshipInteractor> managedRelationshipInteractorProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  public ManagedRelationshipModule_ProvideRelationshipManagementPresenterFactory(
      ManagedRelationshipModule module,
      Provider<ManagedRelationshipInteractor> managedRelationshipInteractorProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.managedRelationshipInteractorProvider = managedRelationshipInteractorProvider;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public EditRelationshipPresenter get() {
    // The interactor is resolved before the ResourceManager (left-to-right argument order). An
    // exception from either provider propagates out of get() before the module method runs.
    EditRelationshipPresenter provided = module.provideRelationshipManagementPresenter(managedRelationshipInteractorProvider.get(), resourceManagerProvider.get());
    if (provided == null) {
      // Raised when the module method returns null, so a null presenter never reaches an injection
      // site.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<EditRelationshipPresenter> create(ManagedRelationshipModule module,
      Provider<ManagedRelationshipInteractor> managedRelationshipInteractorProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    return new ManagedRelationshipModule_ProvideRelationshipManagementPresenterFactory(module, managedRelationshipInteractorProvider, resourceManagerProvider);
  }

  /** Proxies {@link ManagedRelationshipModule#provideRelationshipManagementPresenter(ManagedRelationshipInteractor, ResourceManager)}. */
  public static EditRelationshipPresenter proxyProvideRelationshipManagementPresenter(ManagedRelationshipModule instance, ManagedRelationshipInteractor managedRelationshipInteractor, ResourceManager resourceManager) {
    // Does no null check and uses no providers; whatever the module returns is passed straight
    // back.
    return instance.provideRelationshipManagementPresenter(managedRelationshipInteractor, resourceManager);
  }
}
