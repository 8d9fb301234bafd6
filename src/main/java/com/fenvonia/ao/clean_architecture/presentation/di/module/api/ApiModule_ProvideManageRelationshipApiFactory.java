/*
 * Dagger factory for ManageRelationshipApi: the Retrofit from retrofitProvider goes to
 * ApiModule.provideManageRelationshipApi, and the returned proxy is checked for null before it is
 * handed out.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.data.net.api.ManageRelationshipApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideManageRelationshipApiFactory
    implements Factory<ManageRelationshipApi> {
  private final ApiModule module;

  /**
   * Kept as a Provider so the Retrofit is not resolved until get() is called, which lets the
   * factory be constructed before any Retrofit is obtained.
   */
  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideManageRelationshipApiFactory(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ManageRelationshipApi get() {
    return Preconditions.checkNotNull(
        module.provideManageRelationshipApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ManageRelationshipApi> create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideManageRelationshipApiFactory(module, retrofitProvider);
  }

  /** Proxies {@link ApiModule#provideManageRelationshipApi(Retrofit)}. */
  public static ManageRelationshipApi proxyProvideManageRelationshipApi(
      ApiModule instance, Retrofit retrofit) {
    // Skips the null check, so callers must handle a null return themselves.
    return instance.provideManageRelationshipApi(retrofit);
  }
}
