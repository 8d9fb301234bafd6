/*
 * Sets the @Inject presenter field of a NewUserFragment from a Provider. injectMembers rejects a
 * null fragment with a NullPointerException before assigning, while the static injectMPresenter
 * assigns the field without that check.
 */
package com.fenvonia.ao.clean_architecture.presentation.invite.new_user;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewUserFragment_MembersInjector implements MembersInjector<NewUserFragment> {
  private final Provider<NewUserPresenter> mPresenterProvider;

  public NewUserFragment_MembersInjector(Provider<NewUserPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NewUserFragment> create(
      Provider<NewUserPresenter> mPresenterProvider) {
    return new NewUserFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NewUserFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again; whether this gives a shared or a fresh presenter depends
    // on how the binding is scoped.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      NewUserFragment instance, Provider<NewUserPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
