/*
 * Supplies a RecordVoiceInteractor to Dagger by forwarding to
 * RecordVoiceModule.provideRecordVoiceInteractor. The module and two dependency providers are
 * captured once at construction. Each get() then pulls a FileInteractor and a LocalFileRepository
 * from those providers, passes both to the module method, and rejects a null result. Nothing is
 * cached here, so every get() call runs the module method again.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.record_voice;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.domain.record_voice.RecordVoiceInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordVoiceModule_ProvideRecordVoiceInteractorFactory implements Factory<RecordVoiceInteractor> {
  private final RecordVoiceModule module;

  private final Provider<FileInteractor> fileInteractorProvider;

  private final Provider<LocalFileRepository> localFileRepositoryProvider;

  public RecordVoiceModule_ProvideRecordVoiceInteractorFactory(RecordVoiceModule module,
      Provider<FileInteractor> fileInteractorProvider,
      Provider<LocalFileRepository> localFileRepositoryProvider) {
    this.module = module;
    this.fileInteractorProvider = fileInteractorProvider;
    this.localFileRepositoryProvider = localFileRepositoryProvider;
  }

  @Override
  public RecordVoiceInteractor get() {
    // Java evaluates arguments left to right, so fileInteractorProvider is queried first. If
    // either provider throws, the module method is never reached.
    RecordVoiceInteractor provided = module.provideRecordVoiceInteractor(fileInteractorProvider.get(), localFileRepositoryProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RecordVoiceInteractor> create(RecordVoiceModule module,
      Provider<FileInteractor> fileInteractorProvider,
      Provider<LocalFileRepository> localFileRepositoryProvider) {
    return new RecordVoiceModule_ProvideRecordVoiceInteractorFactory(module, fileInteractorProvider, localFileRepositoryProvider);
  }

  /** Proxies {@link RecordVoiceModule#provideRecordVoiceInteractor(FileInteractor, LocalFileRepository)}. */
  public static RecordVoiceInteractor proxyProvideRecordVoiceInteractor(RecordVoiceModule instance, FileInteractor fileInteractor, LocalFileRepository localFileRepository) {
    // Takes ready-made dependencies, bypassing both providers and the null check in get(), so a
    // null from the module reaches the caller unchanged.
    return instance.provideRecordVoiceInteractor(fileInteractor, localFileRepository);
  }
}
