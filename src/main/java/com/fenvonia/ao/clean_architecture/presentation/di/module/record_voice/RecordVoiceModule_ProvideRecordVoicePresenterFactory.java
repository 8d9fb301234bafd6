/*
 * Supplies a RecordVoicePresenter by asking interactorProvider for a RecordVoiceInteractor and
 * handing it to RecordVoiceModule.provideRecordVoicePresenter. Only the module and that provider
 * are kept, so each get() call builds through the module again.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.record_voice;

import com.fenvonia.ao.clean_architecture.domain.record_voice.RecordVoiceInteractor;
import com.fenvonia.ao.clean_architecture.presentation.record_voice.RecordVoicePresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordVoiceModule_ProvideRecordVoicePresenterFactory implements Factory<RecordVoicePresenter> {
  private final RecordVoiceModule module;

  private final Provider<RecordVoiceInteractor> interactorProvider;

  public RecordVoiceModule_ProvideRecordVoicePresenterFactory(RecordVoiceModule module,
      Provider<RecordVoiceInteractor> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public RecordVoicePresenter get() {
    RecordVoicePresenter provided = module.provideRecordVoicePresenter(interactorProvider.get());
    // The provides method is not marked nullable, so a null from the module fails here with a
    // NullPointerException rather than being injected.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RecordVoicePresenter> create(RecordVoiceModule module,
      Provider<RecordVoiceInteractor> interactorProvider) {
    return new RecordVoiceModule_ProvideRecordVoicePresenterFactory(module, interactorProvider);
  }

  /** Proxies {@link RecordVoiceModule#provideRecordVoicePresenter(RecordVoiceInteractor)}. */
  public static RecordVoicePresenter proxyProvideRecordVoicePresenter(RecordVoiceModule instance, RecordVoiceInteractor interactor) {
    // For callers that already hold an interactor; it skips the provider lookup and the null check
    // that get() performs.
    return instance.provideRecordVoicePresenter(interactor);
  }
}
