package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A Dagger Factory for the CompatDIModule binding: get takes a Context from its provider and
 * passes it to ApplicationModule.provideCompatDIModule, failing on a null result.
 */
public final class ApplicationModule_ProvideCompatDIModuleFactory implements Factory<CompatDIModule> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideCompatDIModuleFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CompatDIModule get() {
    // Both the Context lookup and the module call rerun on each get; nothing is stored here.
    return Preconditions.checkNotNull(
        module.provideCompatDIModule(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CompatDIModule> create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideCompatDIModuleFactory(module, contextProvider);
  }

  /** Proxies {@link ApplicationModule#provideCompatDIModule(Context)}. */
  public static CompatDIModule proxyProvideCompatDIModule(
      ApplicationModule instance, Context context) {
    // Direct static call that skips the null check done in get.
    return instance.provideCompatDIModule(context);
  }
}
