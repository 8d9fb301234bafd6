/*
 * Adapts IncomingCallModule.provideVaultPresenter, whose return type is IncomingCallPresenter, to
 * Dagger's Factory interface. Its only dependency is a ResourceManager provider, resolved on each
 * get() and passed to the module. The result is checked for null before it is returned, while the
 * static proxy method skips that check.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.jitsi;

import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.incoming.IncomingCallPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class IncomingCallModule_ProvideVaultPresenterFactory implements Factory<IncomingCallPresenter> {
  private final IncomingCallModule module;

  private final Provider<ResourceManager> resourceManagerProvider;

  public IncomingCallModule_ProvideVaultPresenterFactory(IncomingCallModule module, Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public IncomingCallPresenter get() {
    // Each call builds a new presenter from the current ResourceManager. A null from the module
    // raises a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideVaultPresenter(resourceManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IncomingCallPresenter> create(IncomingCallModule module, Provider<ResourceManager> resourceManagerProvider) {
    return new IncomingCallModule_ProvideVaultPresenterFactory(module, resourceManagerProvider);
  }

  /**
   * Proxies {@link IncomingCallModule#provideVaultPresenter(ResourceManager)}.
   */
  public static IncomingCallPresenter proxyProvideVaultPresenter(IncomingCallModule instance, ResourceManager resourceManager) {
    // Calls the module directly and returns its result without a null check.
    return instance.provideVaultPresenter(resourceManager);
  }
}
