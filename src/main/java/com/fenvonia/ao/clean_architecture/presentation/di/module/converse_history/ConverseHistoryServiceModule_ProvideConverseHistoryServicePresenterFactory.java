/*
 * Supplies ConverseHistoryServicePresenter instances to a Dagger component by taking an interactor
 * from its provider and passing it to the module's provide method. The component builds one
 * factory through create from the module and an interactor provider. Each get call then asks that
 * provider for an interactor, calls the module and rejects a null result. The static proxy method
 * calls the same module method directly with an interactor the caller already holds, and skips the
 * null check.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history;

import com.fenvonia.ao.clean_architecture.data.converse_history.ConverseHistoryServicePresenter;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryServiceInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConverseHistoryServiceModule_ProvideConverseHistoryServicePresenterFactory
    implements Factory<ConverseHistoryServicePresenter> {
  /**
   * Module whose provide method builds the presenter; get calls that method again on every
   * request, so this factory keeps no presenter of its own.
   */
  private final ConverseHistoryServiceModule module;

  private final Provider<ConverseHistoryServiceInteractor> converseHistoryServiceInteractorProvider;

  public ConverseHistoryServiceModule_ProvideConverseHistoryServicePresenterFactory(
      ConverseHistoryServiceModule module,
      Provider<ConverseHistoryServiceInteractor> converseHistoryServiceInteractorProvider) {
    this.module = module;
    this.converseHistoryServiceInteractorProvider = converseHistoryServiceInteractorProvider;
  }

  @Override
  public ConverseHistoryServicePresenter get() {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, because the provide method is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.provideConverseHistoryServicePresenter(converseHistoryServiceInteractorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConverseHistoryServicePresenter> create(
      ConverseHistoryServiceModule module,
      Provider<ConverseHistoryServiceInteractor> converseHistoryServiceInteractorProvider) {
    return new ConverseHistoryServiceModule_ProvideConverseHistoryServicePresenterFactory(
        module, converseHistoryServiceInteractorProvider);
  }

  /** Proxies {@link ConverseHistoryServiceModule#provideConverseHistoryServicePresenter(ConverseHistoryServiceInteractor)}. */
  public static ConverseHistoryServicePresenter proxyProvideConverseHistoryServicePresenter(
      ConverseHistoryServiceModule instance,
      ConverseHistoryServiceInteractor converseHistoryServiceInteractor) {
    return instance.provideConverseHistoryServicePresenter(converseHistoryServiceInteractor);
  }
}
