/*
 * Exposes the module's provideResourceManager as a Factory of ResourceManager, feeding it a
 * CompatDIModule from a stored provider. Each get call resolves the provider and invokes the
 * module method again; no ResourceManager is kept in this class.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideResourceManagerFactory
    implements Factory<ResourceManager> {
  private final ApplicationModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApplicationModule_ProvideResourceManagerFactory(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public ResourceManager get() {
    // If the module returns null, this throws a NullPointerException with the message below
    // instead of handing null to the injection site.
    return Preconditions.checkNotNull(
        module.provideResourceManager(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ResourceManager> create(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ApplicationModule_ProvideResourceManagerFactory(module, compatDIModuleProvider);
  }

  /** Proxies {@link ApplicationModule#provideResourceManager(CompatDIModule)}. */
  public static ResourceManager proxyProvideResourceManager(
      ApplicationModule instance, CompatDIModule compatDIModule) {
    // Does the same delegation as get, but with a caller-supplied CompatDIModule and no null
    // check.
    return instance.provideResourceManager(compatDIModule);
  }
}
