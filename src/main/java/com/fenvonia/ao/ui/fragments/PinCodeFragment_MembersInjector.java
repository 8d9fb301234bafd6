/*
 * Fills PinCodeFragment's package-visible presenter field from a Provider, taking a fresh get() on
 * each injection.
 */
package com.fenvonia.ao.ui.fragments;

import com.fenvonia.ao.clean_architecture.presentation.auth.pin_code.PinCodePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinCodeFragment_MembersInjector implements MembersInjector<PinCodeFragment> {
  private final Provider<PinCodePresenter> presenterProvider;

  public PinCodeFragment_MembersInjector(Provider<PinCodePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<PinCodeFragment> create(Provider<PinCodePresenter> presenterProvider) {
    return new PinCodeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(PinCodeFragment instance) {
    // injectMembers rejects a null fragment with a NullPointerException, while the static
    // injectPresenter below has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(PinCodeFragment instance,
      Provider<PinCodePresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
