/*
 * Dagger factory for JitsiApi: get() resolves Retrofit from its provider, passes it to
 * ApiModule.provideJitsiApi and checks the result.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.data.net.api.JitsiApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideJitsiApiFactory implements Factory<JitsiApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideJitsiApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public JitsiApi get() {
    // Nothing is kept between calls, so a second get() makes a second retrofit.create call through
    // the module.
    return Preconditions.checkNotNull(
        module.provideJitsiApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<JitsiApi> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideJitsiApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link ApiModule#provideJitsiApi(Retrofit)}. */
  public static JitsiApi proxyProvideJitsiApi(ApiModule instance, Retrofit retrofit) {
    // Makes the same module call as get(), but without the provider lookup or the null check.
    return instance.provideJitsiApi(retrofit);
  }
}
