/*
 * Dagger factory that turns the Retrofit binding into a ConverseHistoryApi via
 * ApiModule.provideConverseHistoryApi, throwing if that method returns null.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.data.net.api.ConverseHistoryApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideConverseHistoryApiFactory
    implements Factory<ConverseHistoryApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideConverseHistoryApiFactory(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ConverseHistoryApi get() {
    // retrofitProvider.get() runs before the module call, so a failure while obtaining Retrofit
    // surfaces here, ahead of the create call.
    return Preconditions.checkNotNull(
        module.provideConverseHistoryApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConverseHistoryApi> create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideConverseHistoryApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link ApiModule#provideConverseHistoryApi(Retrofit)}. */
  public static ConverseHistoryApi proxyProvideConverseHistoryApi(
      ApiModule instance, Retrofit retrofit) {
    // Unlike get(), this returns a null result without the check.
    return instance.provideConverseHistoryApi(retrofit);
  }
}
