/*
 * Fills the delegate's presenter field from a provider, which is how the inject call in onAttach
 * gets the presenter. injectMembers rejects a null target with NullPointerException and asks the
 * provider for a value on every call. The static injectPresenter makes the same assignment without
 * the null check.
 */
package com.fenvonia.ao.clean_architecture.presentation.converse_history.email_delete;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConverseHistoryDeleteEmailDelegate_MembersInjector
    implements MembersInjector<ConverseHistoryDeleteEmailDelegate> {
  private final Provider<ConverseHistoryDeleteEmailDelegatePresenter> presenterProvider;

  public ConverseHistoryDeleteEmailDelegate_MembersInjector(
      Provider<ConverseHistoryDeleteEmailDelegatePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ConverseHistoryDeleteEmailDelegate> create(
      Provider<ConverseHistoryDeleteEmailDelegatePresenter> presenterProvider) {
    return new ConverseHistoryDeleteEmailDelegate_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ConverseHistoryDeleteEmailDelegate instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      ConverseHistoryDeleteEmailDelegate instance,
      Provider<ConverseHistoryDeleteEmailDelegatePresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
