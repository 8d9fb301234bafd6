/*
 * Fills RecordVoiceFragment's presenter field from a Provider, acting as the Dagger
 * MembersInjector for that class. Each call asks the provider again, so whether fragments share
 * one presenter depends on the provider's binding.
 */
package com.fenvonia.ao.ui.fragments;

import com.fenvonia.ao.clean_architecture.presentation.record_voice.RecordVoicePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecordVoiceFragment_MembersInjector implements MembersInjector<RecordVoiceFragment> {
  private final Provider<RecordVoicePresenter> mPresenterProvider;

  public RecordVoiceFragment_MembersInjector(
      Provider<RecordVoicePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RecordVoiceFragment> create(
      Provider<RecordVoicePresenter> mPresenterProvider) {
    return new RecordVoiceFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RecordVoiceFragment instance) {
    // A null instance fails at once with a clear message rather than during the field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }

  public static void injectMPresenter(
      RecordVoiceFragment instance, Provider<RecordVoicePresenter> mPresenterProvider) {
    instance.mPresenter = mPresenterProvider.get();
  }
}
