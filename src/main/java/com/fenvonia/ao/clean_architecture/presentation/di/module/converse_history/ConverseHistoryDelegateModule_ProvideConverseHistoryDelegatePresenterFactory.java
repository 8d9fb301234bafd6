/*
 * Turns a ConverseHistoryObservable from its provider into a ConverseHistoryDelegatePresenter
 * through ConverseHistoryDelegateModule.provideConverseHistoryDelegatePresenter. There is only one
 * dependency, and it is fetched again on every get() call.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history;

import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryObservable;
import com.fenvonia.ao.clean_architecture.presentation.converse_history.ConverseHistoryDelegatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConverseHistoryDelegateModule_ProvideConverseHistoryDelegatePresenterFactory implements Factory<ConverseHistoryDelegatePresenter> {
  private final ConverseHistoryDelegateModule module;

  /**
   * Source of the observable passed to each presenter; whether presenters share one observable
   * depends on whether this provider caches.
   */
  private final Provider<ConverseHistoryObservable> converseHistoryObservableProvider;

  public ConverseHistoryDelegateModule_ProvideConverseHistoryDelegatePresenterFactory(
      ConverseHistoryDelegateModule module,
      Provider<ConverseHistoryObservable> converseHistoryObservableProvider) {
    this.module = module;
    this.converseHistoryObservableProvider = converseHistoryObservableProvider;
  }

  @Override
  public ConverseHistoryDelegatePresenter get() {
    // Each call resolves the observable and asks the module for a presenter, with no memoization.
    // A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideConverseHistoryDelegatePresenter(converseHistoryObservableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConverseHistoryDelegatePresenter> create(
      ConverseHistoryDelegateModule module,
      Provider<ConverseHistoryObservable> converseHistoryObservableProvider) {
    // Gives callers a Factory-typed handle without naming this concrete class.
    return new ConverseHistoryDelegateModule_ProvideConverseHistoryDelegatePresenterFactory(module, converseHistoryObservableProvider);
  }

  /** Proxies {@link ConverseHistoryDelegateModule#provideConverseHistoryDelegatePresenter(ConverseHistoryObservable)}. */
  public static ConverseHistoryDelegatePresenter proxyProvideConverseHistoryDelegatePresenter(
      ConverseHistoryDelegateModule instance,
      ConverseHistoryObservable converseHistoryObservable) {
    // Direct call for callers that already hold the observable; the result is not null-checked.
    return instance.provideConverseHistoryDelegatePresenter(converseHistoryObservable);
  }
}
