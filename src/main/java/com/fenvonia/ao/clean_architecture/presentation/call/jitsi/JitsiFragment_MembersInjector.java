/*
 * Fills JitsiFragment's mPresenter field from a Dagger Provider. The component's inject call in
 * JitsiFragment.onCreate ends up in injectMembers, which rejects a null fragment and then asks the
 * provider for a presenter.
 */
package com.fenvonia.ao.clean_architecture.presentation.call.jitsi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class JitsiFragment_MembersInjector implements MembersInjector<JitsiFragment> {
  private final Provider<JitsiPresenter> mPresenterProvider;

  public JitsiFragment_MembersInjector(Provider<JitsiPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<JitsiFragment> create(
      Provider<JitsiPresenter> mPresenterProvider) {
    return new JitsiFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(JitsiFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This works because mPresenter is package-private and this class is in the same package. Each
    // call asks the provider again for a presenter.
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Assigns the presenter the same way but without the null check. A null instance throws a
   * NullPointerException on the field write instead.
   */
  public static void injectMPresenter(JitsiFragment instance,
      Provider<JitsiPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
