/*
 * Produces a ConverseHistoryObservable by passing an Android Handler from its provider into
 * ConverseHistoryModule.provideConverseHistoryObservable each time get() runs.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.converse_history;

import android.os.Handler;

import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryObservable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConverseHistoryModule_ProvideConverseHistoryObservableFactory implements Factory<ConverseHistoryObservable> {
  private final ConverseHistoryModule module;

  /**
   * This provider decides which Handler, and so which thread's queue, the observable receives;
   * this class does not.
   */
  private final Provider<Handler> mainHandlerProvider;

  public ConverseHistoryModule_ProvideConverseHistoryObservableFactory(
      ConverseHistoryModule module, Provider<Handler> mainHandlerProvider) {
    this.module = module;
    this.mainHandlerProvider = mainHandlerProvider;
  }

  @Override
  public ConverseHistoryObservable get() {
    // Fetches a Handler on every call and does not keep the observable. A null from the module
    // throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideConverseHistoryObservable(mainHandlerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form of the constructor.
   */
  public static Factory<ConverseHistoryObservable> create(
      ConverseHistoryModule module, Provider<Handler> mainHandlerProvider) {
    return new ConverseHistoryModule_ProvideConverseHistoryObservableFactory(module, mainHandlerProvider);
  }

  /** Proxies {@link ConverseHistoryModule#provideConverseHistoryObservable(Handler)}. */
  public static ConverseHistoryObservable proxyProvideConverseHistoryObservable(
      ConverseHistoryModule instance, Handler handler) {
    // The caller chooses the Handler directly, and there is no null check.
    return instance.provideConverseHistoryObservable(handler);
  }
}
