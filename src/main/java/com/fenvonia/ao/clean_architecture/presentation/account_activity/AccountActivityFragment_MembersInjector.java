/*
 * Sets the fragment's presenter field by calling Provider.get on the supplied provider.
 * injectMembers rejects a null fragment with NullPointerException, while the static
 * injectPresenter assigns without that check.
 */
package com.fenvonia.ao.clean_architecture.presentation.account_activity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountActivityFragment_MembersInjector implements MembersInjector<AccountActivityFragment> {
  private final Provider<AccountActivityPresenter> presenterProvider;

  public AccountActivityFragment_MembersInjector(Provider<AccountActivityPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<AccountActivityFragment> create(Provider<AccountActivityPresenter> presenterProvider) {
    return new AccountActivityFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(AccountActivityFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(AccountActivityFragment instance, Provider<AccountActivityPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
