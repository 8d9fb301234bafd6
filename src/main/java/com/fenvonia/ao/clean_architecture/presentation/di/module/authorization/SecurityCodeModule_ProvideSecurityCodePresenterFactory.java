/*
 * Supplies SecurityCodePresenter for Dagger. get() resolves the interactor, router and
 * resource-manager providers and passes them to SecurityCodeModule.provideSecurityCodePresenter in
 * that order. Nothing is cached, so every get() returns whatever the module builds from fresh
 * provider values.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.authorization;

import com.fenvonia.ao.clean_architecture.domain.auth.security_code.SecurityCodeInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.SecurityCodePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SecurityCodeModule_ProvideSecurityCodePresenterFactory implements Factory<SecurityCodePresenter> {
  private final SecurityCodeModule module;

  private final Provider<SecurityCodeInteractor> securityCodeInteractorProvider;

  private final Provider<Router> routerProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  /**
   * Only stores the providers; none is resolved until get().
   */
  public SecurityCodeModule_ProvideSecurityCodePresenterFactory(
      SecurityCodeModule module,
      Provider<SecurityCodeInteractor> securityCodeInteractorProvider,
      Provider<Router> routerProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.securityCodeInteractorProvider = securityCodeInteractorProvider;
    this.routerProvider = routerProvider;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public SecurityCodePresenter get() {
    // A null presenter from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideSecurityCodePresenter(
            securityCodeInteractorProvider.get(),
            routerProvider.get(),
            resourceManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, with the same argument order.
   */
  public static Factory<SecurityCodePresenter> create(
      SecurityCodeModule module,
      Provider<SecurityCodeInteractor> securityCodeInteractorProvider,
      Provider<Router> routerProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    return new SecurityCodeModule_ProvideSecurityCodePresenterFactory(
        module, securityCodeInteractorProvider, routerProvider, resourceManagerProvider);
  }

  /** Proxies {@link SecurityCodeModule#provideSecurityCodePresenter}. */
  public static SecurityCodePresenter proxyProvideSecurityCodePresenter(
      SecurityCodeModule instance,
      SecurityCodeInteractor securityCodeInteractor,
      Router router,
      ResourceManager resourceManager) {
    // Calls the module directly, so unlike get() a null result is passed through unchecked.
    return instance.provideSecurityCodePresenter(securityCodeInteractor, router, resourceManager);
  }
}
