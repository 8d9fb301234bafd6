/*
 * Sets ItemDetailsFragment's mPresenter field from a Provider, implementing Dagger's
 * MembersInjector. injectMembers rejects a null fragment with NullPointerException, while the
 * static injectMPresenter sets the same field without that check.
 */
package com.fenvonia.ao.ui.fragments;

import com.fenvonia.ao.clean_architecture.presentation.item_details.ItemDetailsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ItemDetailsFragment_MembersInjector
    implements MembersInjector<ItemDetailsFragment> {
  private final Provider<ItemDetailsPresenter> mPresenterProvider;

  public ItemDetailsFragment_MembersInjector(
      Provider<ItemDetailsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ItemDetailsFragment> create(
      Provider<ItemDetailsPresenter> mPresenterProvider) {
    return new ItemDetailsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ItemDetailsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again; whether that yields a new presenter depends on the
    // provider.
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      ItemDetailsFragment instance, Provider<ItemDetailsPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
