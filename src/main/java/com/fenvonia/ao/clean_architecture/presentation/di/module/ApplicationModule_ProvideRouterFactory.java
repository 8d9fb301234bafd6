/*
 * Provides a Router by passing an Android Context, fetched from a provider, to the module's
 * provideRouter. get repeats that lookup and call on each request and keeps no Router of its own.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.presentation.Router;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRouterFactory implements Factory<Router> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideRouterFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Router get() {
    // A null Router from the module is turned into a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideRouter(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Router> create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideRouterFactory(module, contextProvider);
  }

  /** Proxies {@link ApplicationModule#provideRouter(Context)}. */
  public static Router proxyProvideRouter(ApplicationModule instance, Context context) {
    // Takes the Context directly and returns the module's result without the null check applied in
    // get.
    return instance.provideRouter(context);
  }
}
