/*
 * Fills ChatFragment's mPresenter from a Provider, taking a new get() on each injection.
 * injectMembers throws NullPointerException for a null fragment, while the static injectMPresenter
 * does not check its instance.
 */
package com.fenvonia.ao.clean_architecture.presentation.chat;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<ChatPresenter> mPresenterProvider;

  public ChatFragment_MembersInjector(Provider<ChatPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChatFragment> create(Provider<ChatPresenter> mPresenterProvider) {
    return new ChatFragment_MembersInjector(mPresenterProvider);}

  @Override
  public void injectMembers(ChatFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is assigned directly, which is why mPresenter is package-visible.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(ChatFragment instance, Provider<ChatPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
