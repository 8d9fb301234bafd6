/*
 * Implements Dagger's MembersInjector for SecurityCodeFragment by assigning its package-private
 * presenter field from a Provider. injectMembers takes a value from the stored provider on each
 * call, while the static injectPresenter does the same with a provider passed in.
 */
package com.fenvonia.ao.clean_architecture.presentation.auth.security_code;

import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.SecurityCodePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SecurityCodeFragment_MembersInjector implements MembersInjector<SecurityCodeFragment> {
  private final Provider<SecurityCodePresenter> presenterProvider;

  public SecurityCodeFragment_MembersInjector(Provider<SecurityCodePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SecurityCodeFragment> create(
      Provider<SecurityCodePresenter> presenterProvider) {
    return new SecurityCodeFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SecurityCodeFragment instance) {
    // Rejects a null target with NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static void injectPresenter(
      SecurityCodeFragment instance, Provider<SecurityCodePresenter> presenterProvider) {
    instance.presenter = presenterProvider.get();
  }
}
