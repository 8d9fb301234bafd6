/*
 * Dagger factory for FeedbackApi: get() feeds the provided Retrofit to
 * ApiModule.provideFeedbackApi, which calls retrofit.create, and rejects a null result.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.data.net.api.FeedbackApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideFeedbackApiFactory implements Factory<FeedbackApi> {
  private final ApiModule module;

  /**
   * Each get() calls this provider, so the Retrofit used is whatever that provider yields at call
   * time.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideFeedbackApiFactory(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FeedbackApi get() {
    return Preconditions.checkNotNull(
        module.provideFeedbackApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedbackApi> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideFeedbackApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link ApiModule#provideFeedbackApi(Retrofit)}. */
  public static FeedbackApi proxyProvideFeedbackApi(ApiModule instance, Retrofit retrofit) {
    // Direct call with no null check.
    return instance.provideFeedbackApi(retrofit);
  }
}
