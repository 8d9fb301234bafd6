/*
 * Dagger members injector for EditRelationshipFragment. It keeps a Provider of
 * EditRelationshipPresenter and, on injectMembers, stores the provider's result in the fragment's
 * mPresenter field. create is the static factory. injectMPresenter makes the same assignment on a
 * given instance without the null check.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.edit_relationship;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditRelationshipFragment_MembersInjector
    implements MembersInjector<EditRelationshipFragment> {
  private final Provider<EditRelationshipPresenter> mPresenterProvider;

  public EditRelationshipFragment_MembersInjector(
      Provider<EditRelationshipPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<EditRelationshipFragment> create(
      Provider<EditRelationshipPresenter> mPresenterProvider) {
    return new EditRelationshipFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(EditRelationshipFragment instance) {
    // A null fragment fails at once with this message instead of at the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      EditRelationshipFragment instance, Provider<EditRelationshipPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
