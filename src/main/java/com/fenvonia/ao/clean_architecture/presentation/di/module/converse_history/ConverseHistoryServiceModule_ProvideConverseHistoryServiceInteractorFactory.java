/*
 * Builds a ConverseHistoryServiceInteractor from a ConverseHistoryRepository and a
 * ConverseHistoryObservable. Each is taken from its provider and handed to
 * ConverseHistoryServiceModule.provideConverseHistoryServiceInteractor. Every get() repeats the
 * whole sequence, and the module creates a new ConverseHistoryServiceInteractorImpl each time, so
 * getting the same result across calls needs a caching provider around this one.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history;

import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryObservable;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryRepository;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryServiceInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConverseHistoryServiceModule_ProvideConverseHistoryServiceInteractorFactory implements Factory<ConverseHistoryServiceInteractor> {
  private final ConverseHistoryServiceModule module;

  /**
   * Resolved before the observable on each get().
   */
  private final Provider<ConverseHistoryRepository> converseHistoryRepositoryProvider;

  /**
   * If this provider caches, every interactor built here shares one observable.
   */
  private final Provider<ConverseHistoryObservable> converseHistoryObservableProvider;

  public ConverseHistoryServiceModule_ProvideConverseHistoryServiceInteractorFactory(
      ConverseHistoryServiceModule module,
      Provider<ConverseHistoryRepository> converseHistoryRepositoryProvider,
      Provider<ConverseHistoryObservable> converseHistoryObservableProvider) {
    this.module = module;
    this.converseHistoryRepositoryProvider = converseHistoryRepositoryProvider;
    this.converseHistoryObservableProvider = converseHistoryObservableProvider;
  }

  @Override
  public ConverseHistoryServiceInteractor get() {
    // Argument order matches the module signature, repository then observable. A null return from
    // the module is turned into NullPointerException.
    return Preconditions.checkNotNull(
        module.provideConverseHistoryServiceInteractor(converseHistoryRepositoryProvider.get(), converseHistoryObservableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Factory-typed alternative to the constructor, taking the same arguments.
   */
  public static Factory<ConverseHistoryServiceInteractor> create(
      ConverseHistoryServiceModule module,
      Provider<ConverseHistoryRepository> converseHistoryRepositoryProvider,
      Provider<ConverseHistoryObservable> converseHistoryObservableProvider) {
    return new ConverseHistoryServiceModule_ProvideConverseHistoryServiceInteractorFactory(module, converseHistoryRepositoryProvider, converseHistoryObservableProvider);
  }

  /** Proxies {@link ConverseHistoryServiceModule#provideConverseHistoryServiceInteractor(ConverseHistoryRepository, ConverseHistoryObservable)}. */
  public static ConverseHistoryServiceInteractor proxyProvideConverseHistoryServiceInteractor(
      ConverseHistoryServiceModule instance,
      ConverseHistoryRepository converseHistoryRepository,
      ConverseHistoryObservable converseHistoryObservable) {
    // Direct module call with no providers and no null check.
    return instance.provideConverseHistoryServiceInteractor(converseHistoryRepository, converseHistoryObservable);
  }
}
