/*
 * Supplies InviteInteractor objects by fetching an InviteRepository from its provider on each
 * request and passing it to InviteModule.provideInviteInteractor, which does the construction.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.invite;

import com.fenvonia.ao.clean_architecture.domain.invite.InviteInteractor;
import com.fenvonia.ao.clean_architecture.domain.invite.InviteRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InviteModule_ProvideInviteInteractorFactory
    implements Factory<InviteInteractor> {
  private final InviteModule module;

  private final Provider<InviteRepository> inviteRepositoryProvider;

  public InviteModule_ProvideInviteInteractorFactory(
      InviteModule module,
      Provider<InviteRepository> inviteRepositoryProvider) {
    this.module = module;
    this.inviteRepositoryProvider = inviteRepositoryProvider;
  }

  @Override
  public InviteInteractor get() {
    // No instance is kept here, so repeated get calls each produce a new interactor unless
    // something above this factory caches it; a null from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideInviteInteractor(inviteRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InviteInteractor> create(
      InviteModule module,
      Provider<InviteRepository> inviteRepositoryProvider) {
    return new InviteModule_ProvideInviteInteractorFactory(module, inviteRepositoryProvider);
  }

  /**
   * Direct route for a caller holding the repository; it returns the module's result without the
   * null check.
   */
  public static InviteInteractor proxyProvideInviteInteractor(InviteModule instance,
      InviteRepository inviteRepository) {
    return instance.provideInviteInteractor(inviteRepository);
  }
}
