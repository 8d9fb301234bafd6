/*
 * Dagger members injector that fills in the fragment's package-private mPresenter field. Each call
 * takes a fresh value from the Provider, whose scope decides whether the same presenter is
 * returned each time.
 */
package com.fenvonia.ao.clean_architecture.presentation.relationship.settings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RelationshipSettingsFragment_MembersInjector implements MembersInjector<RelationshipSettingsFragment> {
  private final Provider<RelationshipSettingsPresenter> mPresenterProvider;

  public RelationshipSettingsFragment_MembersInjector(Provider<RelationshipSettingsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RelationshipSettingsFragment> create(Provider<RelationshipSettingsPresenter> mPresenterProvider) {
    return new RelationshipSettingsFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RelationshipSettingsFragment instance) {
    // Injecting into null fails at once with a clear message instead of a bare
    // NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  /**
   * Static form of the same assignment, without the null check.
   */
  public static void injectMPresenter(
      RelationshipSettingsFragment instance, Provider<RelationshipSettingsPresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
