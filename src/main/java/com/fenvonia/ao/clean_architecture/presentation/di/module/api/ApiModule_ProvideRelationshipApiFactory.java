/*
 * Dagger factory for RelationshipApi: get() passes the Retrofit from its provider to
 * ApiModule.provideRelationshipApi and refuses a null result.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.data.net.api.RelationshipApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideRelationshipApiFactory implements Factory<RelationshipApi> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideRelationshipApiFactory(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RelationshipApi get() {
    // checkNotNull returns its first argument when that argument is non-null, so the proxy passes
    // straight through. A null raises NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideRelationshipApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RelationshipApi> create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideRelationshipApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link ApiModule#provideRelationshipApi(Retrofit)}. */
  public static RelationshipApi proxyProvideRelationshipApi(ApiModule instance, Retrofit retrofit) {
    // Makes the same call as get(), minus the null check.
    return instance.provideRelationshipApi(retrofit);
  }
}
