/*
 * Supplies a UserRemovedExecutor by forwarding to the module's provideUserRemovedExecutor with a
 * CompatDIModule drawn from a provider. The factory is constructed first, through create or the
 * constructor. get then repeats the lookup and the module call on each request without caching the
 * executor.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideUserRemovedExecutorFactory
    implements Factory<UserRemovedExecutor> {
  private final ApplicationModule module;

  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApplicationModule_ProvideUserRemovedExecutorFactory(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public UserRemovedExecutor get() {
    // Null from the module is not passed on; it becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideUserRemovedExecutor(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserRemovedExecutor> create(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ApplicationModule_ProvideUserRemovedExecutorFactory(
        module, compatDIModuleProvider);
  }

  /** Proxies {@link ApplicationModule#provideUserRemovedExecutor(CompatDIModule)}. */
  public static UserRemovedExecutor proxyProvideUserRemovedExecutor(
      ApplicationModule instance, CompatDIModule compatDIModule) {
    // Skips both the provider and the null check, taking the CompatDIModule from the caller.
    return instance.provideUserRemovedExecutor(compatDIModule);
  }
}
