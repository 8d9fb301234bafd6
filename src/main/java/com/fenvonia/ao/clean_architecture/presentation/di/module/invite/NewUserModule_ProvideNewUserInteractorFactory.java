/*
 * Supplies NewUserInteractor objects by calling NewUserModule.provideNewUserInteractor, which
 * needs no dependencies, so the factory holds only the module.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.invite;

import com.fenvonia.ao.clean_architecture.domain.invite.new_user.NewUserInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NewUserModule_ProvideNewUserInteractorFactory
    implements Factory<NewUserInteractor> {
  private final NewUserModule module;

  public NewUserModule_ProvideNewUserInteractorFactory(NewUserModule module) {
    this.module = module;
  }

  @Override
  public NewUserInteractor get() {
    // Each call builds a new interactor because nothing is cached here; a null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideNewUserInteractor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NewUserInteractor> create(NewUserModule module) {
    return new NewUserModule_ProvideNewUserInteractorFactory(module);
  }

  /**
   * Calls the module directly, without the null check.
   */
  public static NewUserInteractor proxyProvideNewUserInteractor(NewUserModule instance) {
    return instance.provideNewUserInteractor();
  }
}
