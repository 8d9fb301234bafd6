/*
 * Supplies SecurityCodeInteractor for Dagger by resolving the AuthRepository provider and passing
 * it to SecurityCodeModule.provideSecurityCodeInteractor. No instance is cached, so each get()
 * calls the module anew.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.authorization;

import com.fenvonia.ao.clean_architecture.domain.auth.AuthRepository;
import com.fenvonia.ao.clean_architecture.domain.auth.security_code.SecurityCodeInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SecurityCodeModule_ProvideSecurityCodeInteractorFactory implements Factory<SecurityCodeInteractor> {
  private final SecurityCodeModule module;

  private final Provider<AuthRepository> authRepositoryProvider;

  public SecurityCodeModule_ProvideSecurityCodeInteractorFactory(
      SecurityCodeModule module, Provider<AuthRepository> authRepositoryProvider) {
    this.module = module;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  @Override
  public SecurityCodeInteractor get() {
    // A null interactor from the module fails with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideSecurityCodeInteractor(authRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SecurityCodeInteractor> create(
      SecurityCodeModule module, Provider<AuthRepository> authRepositoryProvider) {
    // The repository provider is stored unresolved and queried only when get() runs.
    return new SecurityCodeModule_ProvideSecurityCodeInteractorFactory(
        module, authRepositoryProvider);
  }

  /** Proxies {@link SecurityCodeModule#provideSecurityCodeInteractor}. */
  public static SecurityCodeInteractor proxyProvideSecurityCodeInteractor(
      SecurityCodeModule instance, AuthRepository authRepository) {
    // Direct call without the null check that get() applies.
    return instance.provideSecurityCodeInteractor(authRepository);
  }
}
