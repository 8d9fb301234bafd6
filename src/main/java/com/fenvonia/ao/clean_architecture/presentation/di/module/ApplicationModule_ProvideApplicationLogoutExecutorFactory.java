package com.fenvonia.ao.clean_architecture.presentation.di.module;

import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * A Dagger Factory for the ApplicationLogoutExecutor binding. It combines the module with a
 * CompatDIModule provider and checks the result for null.
 */
public final class ApplicationModule_ProvideApplicationLogoutExecutorFactory implements Factory<ApplicationLogoutExecutor> {
  private final ApplicationModule module;

  /**
   * Read on every get rather than once at construction, so the provider decides whether the same
   * CompatDIModule comes back.
   */
  private final Provider<CompatDIModule> compatDIModuleProvider;

  public ApplicationModule_ProvideApplicationLogoutExecutorFactory(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public ApplicationLogoutExecutor get() {
    // If the module method returns null, this throws with the message below instead of injecting
    // null.
    return Preconditions.checkNotNull(
        module.provideApplicationLogoutExecutor(compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor; it keeps no state of its own.
   */
  public static Factory<ApplicationLogoutExecutor> create(
      ApplicationModule module, Provider<CompatDIModule> compatDIModuleProvider) {
    return new ApplicationModule_ProvideApplicationLogoutExecutorFactory(module, compatDIModuleProvider);
  }

  /** Proxies {@link ApplicationModule#provideApplicationLogoutExecutor(CompatDIModule)}. */
  public static ApplicationLogoutExecutor proxyProvideApplicationLogoutExecutor(
      ApplicationModule instance, CompatDIModule compatDIModule) {
    return instance.provideApplicationLogoutExecutor(compatDIModule);
  }
}
