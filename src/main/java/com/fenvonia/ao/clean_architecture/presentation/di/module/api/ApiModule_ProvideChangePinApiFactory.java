/*
 * Dagger factory for the UserApi binding that ApiModule.provideChangePinApi supplies; get()
 * fetches the Retrofit from its provider and passes it to that method.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.data.net.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideChangePinApiFactory implements Factory<UserApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideChangePinApiFactory(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UserApi get() {
    // Each call invokes retrofit.create again, so single-instance behaviour for the @Singleton
    // binding has to come from whatever holds this factory. A null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideChangePinApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserApi> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideChangePinApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link ApiModule#provideChangePinApi(Retrofit)}. */
  public static UserApi proxyProvideChangePinApi(ApiModule instance, Retrofit retrofit) {
    // Skips the null check done in get().
    return instance.provideChangePinApi(retrofit);
  }
}
