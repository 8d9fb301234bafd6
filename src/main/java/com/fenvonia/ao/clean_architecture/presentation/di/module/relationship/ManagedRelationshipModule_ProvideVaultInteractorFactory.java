/*
 * Supplies a ManagedRelationshipInteractor through
 * ManagedRelationshipModule.provideVaultInteractor; that method name does not match the type it
 * returns. The factory keeps the module and providers for a ManagedRelationshipRepository and an
 * AuthHolder. On each get() it resolves both, passes them to the module and turns a null result
 * into a NullPointerException. No instance is retained between calls.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.relationship;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.domain.relationship.ManagedRelationshipRepository;
import com.fenvonia.ao.clean_architecture.domain.relationship.managed_relationship.ManagedRelationshipInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ManagedRelationshipModule_ProvideVaultInteractorFactory implements Factory<ManagedRelationshipInteractor> {
  private final ManagedRelationshipModule module;

  private final Provider<ManagedRelationshipRepository> managedRelationshipRepositoryProvider;

  /**
   * Queried afresh on every get(), so each interactor receives whatever AuthHolder this provider
   * yields at that moment.
   */
  private final Provider<AuthHolder> authHolderProvider;

  public ManagedRelationshipModule_ProvideVaultInteractorFactory(
      ManagedRelationshipModule module,
      Provider<ManagedRelationshipRepository> managedRelationshipRepositoryProvider,
      Provider<AuthHolder> authHolderProvider) {
    this.module = module;
    this.managedRelationshipRepositoryProvider = managedRelationshipRepositoryProvider;
    this.authHolderProvider = authHolderProvider;
  }

  @Override
  public ManagedRelationshipInteractor get() {
    // The repository is fetched before the AuthHolder. A failure in either provider propagates and
    // skips the module call.
    ManagedRelationshipInteractor provided = module.provideVaultInteractor(managedRelationshipRepositoryProvider.get(), authHolderProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<ManagedRelationshipInteractor> create(ManagedRelationshipModule module,
      Provider<ManagedRelationshipRepository> managedRelationshipRepositoryProvider,
      Provider<AuthHolder> authHolderProvider) {
    return new ManagedRelationshipModule_ProvideVaultInteractorFactory(module, managedRelationshipRepositoryProvider, authHolderProvider);
  }

  /** Proxies {@link ManagedRelationshipModule#provideVaultInteractor(ManagedRelationshipRepository, AuthHolder)}. */
  public static ManagedRelationshipInteractor proxyProvideVaultInteractor(ManagedRelationshipModule instance, ManagedRelationshipRepository managedRelationshipRepository, AuthHolder authHolder) {
    // Direct route to the module method with caller-supplied arguments; unlike get(), a null
    // return is not rejected.
    return instance.provideVaultInteractor(managedRelationshipRepository, authHolder);
  }
}
