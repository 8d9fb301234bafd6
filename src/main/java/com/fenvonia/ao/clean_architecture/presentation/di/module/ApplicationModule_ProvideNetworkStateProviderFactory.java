package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.data.net.NetworkStateProvider;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A Dagger Factory for the NetworkStateProvider binding. get obtains a CompatDIModule from the
 * provider, asks ApplicationModule for the network state provider and refuses a null result.
 */
public final class ApplicationModule_ProvideNetworkStateProviderFactory implements Factory<NetworkStateProvider> {
  private final ApplicationModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApplicationModule_ProvideNetworkStateProviderFactory(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public NetworkStateProvider get() {
    // The provider is consulted on every call, so this factory adds no caching of its own; a null
    // result throws with the message below.
    return Preconditions.checkNotNull(
        module.provideNetworkStateProvider(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkStateProvider> create(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    // The module and provider passed here are stored as given and used by every later get.
    return new ApplicationModule_ProvideNetworkStateProviderFactory(module, compatDIModuleProvider);
  }

  /** Proxies {@link ApplicationModule#provideNetworkStateProvider(CompatDIModule)}. */
  public static NetworkStateProvider proxyProvideNetworkStateProvider(
      ApplicationModule instance, CompatDIModule compatDIModule) {
    // Static route to the module method with no null check, unlike get.
    return instance.provideNetworkStateProvider(compatDIModule);
  }
}
