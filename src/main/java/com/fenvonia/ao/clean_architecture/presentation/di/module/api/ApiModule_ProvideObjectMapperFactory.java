/*
 * Dagger factory for the Jackson ObjectMapper: get() takes a CompatDIModule from its provider and
 * returns the mapper that ApiModule.provideObjectMapper reads from it, rejecting null.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.api;

import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;
import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideObjectMapperFactory implements Factory<ObjectMapper> {
  private final ApiModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApiModule_ProvideObjectMapperFactory(
      ApiModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public ObjectMapper get() {
    // The module forwards compatDIModule.getObjectMapper() unchanged, so callers receive whatever
    // mapper configuration CompatDIModule holds.
    return Preconditions.checkNotNull(
        module.provideObjectMapper(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ObjectMapper> create(
      ApiModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ApiModule_ProvideObjectMapperFactory(module, compatDIModuleProvider);
  }

  /** Proxies {@link ApiModule#provideObjectMapper(CompatDIModule)}. */
  public static ObjectMapper proxyProvideObjectMapper(
      ApiModule instance, CompatDIModule compatDIModule) {
    // Neither looks up the provider nor checks for null.
    return instance.provideObjectMapper(compatDIModule);
  }
}
