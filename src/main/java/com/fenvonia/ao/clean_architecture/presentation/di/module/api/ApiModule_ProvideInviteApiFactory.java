/*
 * Dagger factory for InviteApi, built from ApiModule.provideInviteApi and the Retrofit provider;
 * get() does the work, while create() only stores the arguments.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.data.net.api.InviteApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideInviteApiFactory implements Factory<InviteApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideInviteApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InviteApi get() {
    // Fetches Retrofit first, then lets the module build the proxy. A null proxy throws
    // NullPointerException rather than being injected.
    return Preconditions.checkNotNull(
        module.provideInviteApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InviteApi> create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideInviteApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link ApiModule#provideInviteApi(Retrofit)}. */
  public static InviteApi proxyProvideInviteApi(ApiModule instance, Retrofit retrofit) {
    // Returns the module's result unchecked.
    return instance.provideInviteApi(retrofit);
  }
}
