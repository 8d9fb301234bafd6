/*
 * Creates an AccountActivityInteractor from a UserRepository: get pulls the repository from its
 * provider and passes it to AccountActivityModule.provideAccountActivityInteractor. The result has
 * the type that the presenter factory in this package takes as input.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.account_activity;

import com.fenvonia.ao.clean_architecture.domain.account_activity.AccountActivityInteractor;
import com.fenvonia.ao.clean_architecture.domain.user.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountActivityModule_ProvideAccountActivityInteractorFactory implements Factory<AccountActivityInteractor> {
  private final AccountActivityModule module;

  private final Provider<UserRepository> userRepositoryProvider;

  public AccountActivityModule_ProvideAccountActivityInteractorFactory(
      AccountActivityModule module, Provider<UserRepository> userRepositoryProvider) {
    this.module = module;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * The repository is requested anew on each call. If the module returns null, a
   * NullPointerException with the message below is thrown instead.
   */
  @Override
  public AccountActivityInteractor get() {
    return Preconditions.checkNotNull(module.provideAccountActivityInteractor(userRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountActivityInteractor> create(AccountActivityModule module,
      Provider<UserRepository> userRepositoryProvider) {
    return new AccountActivityModule_ProvideAccountActivityInteractorFactory(module, userRepositoryProvider);
  }

  /**
   * Calls the module directly with the supplied repository and returns whatever it gives, null
   * included.
   */
  public static AccountActivityInteractor proxyProvideAccountActivityInteractor(
      AccountActivityModule instance, UserRepository userRepository) {
    return instance.provideAccountActivityInteractor(userRepository);
  }
}
