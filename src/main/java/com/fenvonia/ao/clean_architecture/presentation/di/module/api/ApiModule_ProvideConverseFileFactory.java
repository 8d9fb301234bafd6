/*
 * Dagger factory for ConverseFileApi: get() resolves CompatDIModule through the stored provider,
 * hands it to ApiModule.provideConverseFile and checks that the result is not null.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.data.net.ConverseFileApi;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideConverseFileFactory implements Factory<ConverseFileApi> {
  private final ApiModule module;

  /**
   * Held as a Provider rather than an instance, so the CompatDIModule is looked up only when get()
   * runs, not when the factory is built.
   */
  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApiModule_ProvideConverseFileFactory(
      ApiModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public ConverseFileApi get() {
    return Preconditions.checkNotNull(
        module.provideConverseFile(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConverseFileApi> create(
      ApiModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ApiModule_ProvideConverseFileFactory(module, compatDIModuleProvider);
  }

  /** Proxies {@link ApiModule#provideConverseFile(CompatDIModule)}. */
  public static ConverseFileApi proxyProvideConverseFile(
      ApiModule instance, CompatDIModule diModule) {
    // Direct call for callers that already hold both objects; no null check is made.
    return instance.provideConverseFile(diModule);
  }
}
