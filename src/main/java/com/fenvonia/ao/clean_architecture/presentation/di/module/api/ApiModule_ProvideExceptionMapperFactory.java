/*
 * Dagger factory for ExceptionMapper: get() takes a CompatDIModule from its provider and returns
 * the mapper exposed through ApiModule.provideExceptionMapper, refusing null.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideExceptionMapperFactory implements Factory<ExceptionMapper> {
  private final ApiModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApiModule_ProvideExceptionMapperFactory(
      ApiModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public ExceptionMapper get() {
    // The module method only forwards compatDIModule.getExceptionMapper(). A null from that getter
    // therefore ends here as a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideExceptionMapper(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExceptionMapper> create(
      ApiModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ApiModule_ProvideExceptionMapperFactory(module, compatDIModuleProvider);
  }

  /** Proxies {@link ApiModule#provideExceptionMapper(CompatDIModule)}. */
  public static ExceptionMapper proxyProvideExceptionMapper(
      ApiModule instance, CompatDIModule compatDIModule) {
    // Bypasses both the provider and the null check; the caller supplies the CompatDIModule.
    return instance.provideExceptionMapper(compatDIModule);
  }
}
