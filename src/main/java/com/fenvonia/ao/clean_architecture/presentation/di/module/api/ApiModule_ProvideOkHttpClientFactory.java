/*
 * Dagger factory for OkHttpClient: get() resolves CompatDIModule, asks
 * ApiModule.provideOkHttpClient for the client it holds and throws if that client is null.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApiModule_ProvideOkHttpClientFactory(
      ApiModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public OkHttpClient get() {
    // The factory keeps no client of its own; each get() reads the client from CompatDIModule
    // again through the module.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      ApiModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ApiModule_ProvideOkHttpClientFactory(module, compatDIModuleProvider);
  }

  /** Proxies {@link ApiModule#provideOkHttpClient(CompatDIModule)}. */
  public static OkHttpClient proxyProvideOkHttpClient(ApiModule instance, CompatDIModule compatDIModule) {
    // Direct call that returns a null client as is.
    return instance.provideOkHttpClient(compatDIModule);
  }
}
