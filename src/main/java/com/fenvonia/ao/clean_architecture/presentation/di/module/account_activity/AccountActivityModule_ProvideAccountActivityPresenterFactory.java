/*
 * Creates an AccountActivityPresenter from an AccountActivityInteractor obtained through a
 * Provider, passing it to AccountActivityModule.provideAccountActivityPresenter. Construction only
 * stores references, so the interactor is first requested when get runs. The static proxy bypasses
 * both the provider and the null check.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.account_activity;

import com.fenvonia.ao.clean_architecture.domain.account_activity.AccountActivityInteractor;
import com.fenvonia.ao.clean_architecture.presentation.account_activity.AccountActivityPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AccountActivityModule_ProvideAccountActivityPresenterFactory implements Factory<AccountActivityPresenter> {
  private final AccountActivityModule module;

  private final Provider<AccountActivityInteractor> accountActivityInteractorProvider;

  public AccountActivityModule_ProvideAccountActivityPresenterFactory(
      AccountActivityModule module,
      Provider<AccountActivityInteractor> accountActivityInteractorProvider) {
    this.module = module;
    this.accountActivityInteractorProvider = accountActivityInteractorProvider;
  }

  /**
   * The interactor provider is queried on each call, so a provider that builds a new interactor
   * every time gives each presenter its own interactor. A null presenter from the module raises a
   * NullPointerException.
   */
  @Override
  public AccountActivityPresenter get() {
    return Preconditions.checkNotNull(module.provideAccountActivityPresenter(accountActivityInteractorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountActivityPresenter> create(AccountActivityModule module,
      Provider<AccountActivityInteractor> accountActivityInteractorProvider) {
    return new AccountActivityModule_ProvideAccountActivityPresenterFactory(module, accountActivityInteractorProvider);
  }

  public static AccountActivityPresenter proxyProvideAccountActivityPresenter(
      AccountActivityModule instance, AccountActivityInteractor accountActivityInteractor) {
    return instance.provideAccountActivityPresenter(accountActivityInteractor);
  }
}
