/*
 * Dagger factory for QuickEmailApi: get() hands the provided Retrofit to
 * ApiModule.provideQuickEmailApi and checks that the returned proxy is not null.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.data.net.api.QuickEmailApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideQuickEmailApiFactory implements Factory<QuickEmailApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideQuickEmailApiFactory(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public QuickEmailApi get() {
    // If retrofitProvider.get() throws, the module method is never reached and the exception
    // propagates out of get().
    return Preconditions.checkNotNull(
        module.provideQuickEmailApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<QuickEmailApi> create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    // Only stores the module and provider; no Retrofit is resolved until get() runs.
    return new ApiModule_ProvideQuickEmailApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link ApiModule#provideQuickEmailApi(Retrofit)}. */
  public static QuickEmailApi proxyProvideQuickEmailApi(ApiModule instance, Retrofit retrofit) {
    return instance.provideQuickEmailApi(retrofit);
  }
}
