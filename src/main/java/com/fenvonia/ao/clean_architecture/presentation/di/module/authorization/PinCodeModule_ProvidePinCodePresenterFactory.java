/*
 * Builds PinCodePresenter instances for Dagger by resolving five providers and passing their
 * values to PinCodeModule.providePinCodePresenter. The static create method returns a new factory
 * over the same providers, and proxyProvidePinCodePresenter calls the module method directly. The
 * factory caches nothing, so every get() resolves all providers and calls the module again.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.authorization;

import com.fenvonia.ao.clean_architecture.domain.auth.pin_code.PinCodeInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.auth.pin_code.PinCodePresenter;
import com.fenvonia.ao.clean_architecture.presentation.di.CompatDIModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PinCodeModule_ProvidePinCodePresenterFactory implements Factory<PinCodePresenter> {
  private final PinCodeModule module;

  private final Provider<PinCodeInteractor> pinCodeInteractorProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<Router> routerProvider;

  private final Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider;

  /**
   * Yields the whole CompatDIModule, though the module method reads only its pre-logout subject
   * from it.
   */
  private final Provider<CompatDIModule> compatDIModuleProvider;

  public PinCodeModule_ProvidePinCodePresenterFactory(
      PinCodeModule module,
      Provider<PinCodeInteractor> pinCodeInteractorProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<Router> routerProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<CompatDIModule> compatDIModuleProvider) {
    this.module = module;
    this.pinCodeInteractorProvider = pinCodeInteractorProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.routerProvider = routerProvider;
    this.applicationLogoutExecutorProvider = applicationLogoutExecutorProvider;
    this.compatDIModuleProvider = compatDIModuleProvider;
  }

  @Override
  public PinCodePresenter get() {
    // Provider values are fetched in parameter order on each call. A null presenter from the
    // module throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePinCodePresenter(
            pinCodeInteractorProvider.get(),
            resourceManagerProvider.get(),
            routerProvider.get(),
            applicationLogoutExecutorProvider.get(),
            compatDIModuleProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor: the providers are stored unresolved until get() is invoked.
   */
  public static Factory<PinCodePresenter> create(
      PinCodeModule module,
      Provider<PinCodeInteractor> pinCodeInteractorProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<Router> routerProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<CompatDIModule> compatDIModuleProvider) {
    return new PinCodeModule_ProvidePinCodePresenterFactory(
        module,
        pinCodeInteractorProvider,
        resourceManagerProvider,
        routerProvider,
        applicationLogoutExecutorProvider,
        compatDIModuleProvider);
  }

  /** Proxies {@link PinCodeModule#providePinCodePresenter}. */
  public static PinCodePresenter proxyProvidePinCodePresenter(
      PinCodeModule instance,
      PinCodeInteractor pinCodeInteractor,
      ResourceManager resourceManager,
      Router router,
      ApplicationLogoutExecutor applicationLogoutExecutor,
      CompatDIModule compatDIModule) {
    // Skips the null check applied in get(), so a null from the module is returned as is.
    return instance.providePinCodePresenter(
        pinCodeInteractor, resourceManager, router, applicationLogoutExecutor, compatDIModule);
  }
}
