/*
 * Dagger factory for Retrofit: get() resolves CompatDIModule and returns the Retrofit that
 * ApiModule.provideRetrofit reads from it, rejecting null.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final ApiModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApiModule_ProvideRetrofitFactory(
      ApiModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public Retrofit get() {
    // Ten ApiModule methods take the Retrofit binding as input. A null here raises
    // NullPointerException before any of them can run.
    return Preconditions.checkNotNull(
        module.provideRetrofit(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      ApiModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ApiModule_ProvideRetrofitFactory(module, compatDIModuleProvider);
  }

  /** Proxies {@link ApiModule#provideRetrofit(CompatDIModule)}. */
  public static Retrofit proxyProvideRetrofit(ApiModule instance, CompatDIModule compatDIModule) {
    // Direct module call without the null check.
    return instance.provideRetrofit(compatDIModule);
  }
}
