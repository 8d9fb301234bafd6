/*
 * Dagger factory for the AuthApi binding: get() pulls a CompatDIModule from its provider, passes
 * it to ApiModule.provideAuthApi and rejects a null result.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.data.net.api.AuthApi;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideAuthApiFactory implements Factory<AuthApi> {
  private final ApiModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApiModule_ProvideAuthApiFactory(
      ApiModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public AuthApi get() {
    // Nothing is cached here: each get() asks the provider again and calls the module again. A
    // null return throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideAuthApi(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthApi> create(
      ApiModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ApiModule_ProvideAuthApiFactory(module, compatDIModuleProvider);
  }

  /** Proxies {@link ApiModule#provideAuthApi(CompatDIModule)}. */
  public static AuthApi proxyProvideAuthApi(ApiModule instance, CompatDIModule diModule) {
    // Calls the module directly with no null check, so a null from provideAuthApi is returned as
    // is.
    return instance.provideAuthApi(diModule);
  }
}
