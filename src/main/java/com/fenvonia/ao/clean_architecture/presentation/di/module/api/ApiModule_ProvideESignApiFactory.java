/*
 * Dagger factory for ESignApi: get() passes the provided Retrofit to ApiModule.provideESignApi and
 * returns the proxy, rejecting null.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.data.net.api.ESignApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideESignApiFactory implements Factory<ESignApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideESignApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ESignApi get() {
    // If provideESignApi returns null, the string passed to checkNotNull becomes the
    // NullPointerException message.
    return Preconditions.checkNotNull(
        module.provideESignApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory on each call; it only stores the arguments and does no work until get().
   */
  public static Factory<ESignApi> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideESignApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link ApiModule#provideESignApi(Retrofit)}. */
  public static ESignApi proxyProvideESignApi(ApiModule instance, Retrofit retrofit) {
    return instance.provideESignApi(retrofit);
  }
}
