/*
 * Fills IncomingCallFragment's package-visible mPresenter field from a Provider, either through an
 * injector instance or through a static helper. injectMembers rejects a null fragment with a
 * NullPointerException and asks the provider again on every call. The static injectMPresenter
 * makes the same assignment without the null check.
 */
package com.fenvonia.ao.clean_architecture.presentation.call.jitsi.incoming;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class IncomingCallFragment_MembersInjector implements MembersInjector<IncomingCallFragment> {
  private final Provider<IncomingCallPresenter> mPresenterProvider;

  public IncomingCallFragment_MembersInjector(Provider<IncomingCallPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<IncomingCallFragment> create(
      Provider<IncomingCallPresenter> mPresenterProvider) {
    return new IncomingCallFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(IncomingCallFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(IncomingCallFragment instance,
      Provider<IncomingCallPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
