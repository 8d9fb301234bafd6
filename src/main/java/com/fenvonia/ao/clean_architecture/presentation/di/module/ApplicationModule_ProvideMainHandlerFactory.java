package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.os.Handler;

import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A Dagger Factory for the Handler binding. Each get pulls a CompatDIModule from its provider and
 * returns the module's UI handler after a null check.
 */
public final class ApplicationModule_ProvideMainHandlerFactory implements Factory<Handler> {
  private final ApplicationModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApplicationModule_ProvideMainHandlerFactory(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public Handler get() {
    // A null handler stops injection here with the message below, instead of surfacing later as a
    // failure inside a caller.
    return Preconditions.checkNotNull(
        module.provideMainHandler(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Handler> create(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    // Builds a new factory on each call; two factories built from the same module still share that
    // module instance.
    return new ApplicationModule_ProvideMainHandlerFactory(module, compatDIModuleProvider);
  }

  /** Proxies {@link ApplicationModule#provideMainHandler(CompatDIModule)}. */
  public static Handler proxyProvideMainHandler(
      ApplicationModule instance, CompatDIModule compatDIModule) {
    return instance.provideMainHandler(compatDIModule);
  }
}
