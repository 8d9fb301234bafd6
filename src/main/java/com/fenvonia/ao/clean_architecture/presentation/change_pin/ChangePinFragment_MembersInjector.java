/*
 * Fills ChangePinFragment's package-visible presenter field from a Provider, either through an
 * injector instance or through the static injectPresenter. injectMembers throws a
 * NullPointerException for a null fragment and calls the provider on each injection.
 * injectPresenter makes the same assignment without that check.
 */
package com.fenvonia.ao.clean_architecture.presentation.change_pin;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangePinFragment_MembersInjector implements MembersInjector<ChangePinFragment> {
  private final Provider<ChangePinPresenter> presenterProvider;

  public ChangePinFragment_MembersInjector(Provider<ChangePinPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<ChangePinFragment> create(
      Provider<ChangePinPresenter> presenterProvider) {
    return new ChangePinFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(ChangePinFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(ChangePinFragment instance,
      Provider<ChangePinPresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
