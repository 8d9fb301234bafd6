/*
 * Supplies a ConverseHistoryInteractor by resolving a ConverseHistoryRepository from its provider
 * and passing it to ConverseHistoryDeleteEmailDelegateModule.provideConverseHistoryInteractor,
 * which wraps it in ConverseHistoryInteractorImpl. Because it is a Factory of
 * ConverseHistoryInteractor, it fits the interactor provider slot of the presenter factory in this
 * package.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history;

import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryInteractor;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * @see ConverseHistoryDeleteEmailDelegateModule#provideConverseHistoryInteractor(ConverseHistoryRepository)
 */
public final class ConverseHistoryDeleteEmailDelegateModule_ProvideConverseHistoryInteractorFactory implements Factory<ConverseHistoryInteractor> {
  private final ConverseHistoryDeleteEmailDelegateModule module;

  /**
   * The only dependency, and it is asked again on every get().
   */
  private final Provider<ConverseHistoryRepository> converseHistoryRepositoryProvider;

  public ConverseHistoryDeleteEmailDelegateModule_ProvideConverseHistoryInteractorFactory(
      ConverseHistoryDeleteEmailDelegateModule module,
      Provider<ConverseHistoryRepository> converseHistoryRepositoryProvider) {
    this.module = module;
    this.converseHistoryRepositoryProvider = converseHistoryRepositoryProvider;
  }

  @Override
  public ConverseHistoryInteractor get() {
    // No caching: each call goes through the module, which constructs a new
    // ConverseHistoryInteractorImpl, so sharing one interactor needs a caching wrapper around this
    // factory.
    return Preconditions.checkNotNull(
        module.provideConverseHistoryInteractor(converseHistoryRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }


  /**
   * Returns the factory through the Factory interface, the same as the constructor.
   */
  public static Factory<ConverseHistoryInteractor> create(
      ConverseHistoryDeleteEmailDelegateModule module,
      Provider<ConverseHistoryRepository> converseHistoryRepositoryProvider) {
    return new ConverseHistoryDeleteEmailDelegateModule_ProvideConverseHistoryInteractorFactory(module, converseHistoryRepositoryProvider);
  }

  /** Proxies {@link ConverseHistoryDeleteEmailDelegateModule#provideConverseHistoryInteractor(ConverseHistoryRepository)}. */
  public static ConverseHistoryInteractor proxyProvideConverseHistoryInteractor(
      ConverseHistoryDeleteEmailDelegateModule instance,
      ConverseHistoryRepository converseHistoryRepository) {
    // Returns the module's result without the null check that get() applies.
    return instance.provideConverseHistoryInteractor(converseHistoryRepository);
  }
}
