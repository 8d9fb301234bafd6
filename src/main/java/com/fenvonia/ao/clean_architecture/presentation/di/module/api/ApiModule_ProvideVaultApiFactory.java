/*
 * Supplies a VaultApi for Dagger by handing the CompatDIModule from compatDIModuleProvider to
 * ApiModule.provideVaultApi, so no Retrofit instance is passed in here. Nothing is cached, so each
 * get() resolves the provider and calls the module afresh.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.data.net.api.VaultApi;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideVaultApiFactory implements Factory<VaultApi> {
  private final ApiModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApiModule_ProvideVaultApiFactory(
      ApiModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public VaultApi get() {
    // A null result from provideVaultApi raises a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideVaultApi(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VaultApi> create(
      ApiModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ApiModule_ProvideVaultApiFactory(module, compatDIModuleProvider);
  }

  /** Proxies {@link ApiModule#provideVaultApi(CompatDIModule)}. */
  public static VaultApi proxyProvideVaultApi(
      ApiModule instance, CompatDIModule compatDIModule) {
    // Bypasses the null check that get() applies, so a null from the module is returned as is.
    return instance.provideVaultApi(compatDIModule);
  }
}
