/*
 * Fills the fragment's presenter field from a provider, taking one presenter from it per call.
 * injectMembers rejects a null fragment with NullPointerException before assigning, while the
 * static injectMPresenter assigns directly without that check.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InviteContactsFragment_MembersInjector implements MembersInjector<InviteContactsFragment> {
  private final Provider<InviteContactsPresenter> mPresenterProvider;

  public InviteContactsFragment_MembersInjector(
      Provider<InviteContactsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<InviteContactsFragment> create(
      Provider<InviteContactsPresenter> mPresenterProvider) {
    return new InviteContactsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(InviteContactsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again; whether the same presenter comes back depends on how the
    // provider is scoped.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      InviteContactsFragment instance, Provider<InviteContactsPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
