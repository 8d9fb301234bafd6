/*
 * Builds a ChangePinPresenter through ChangePinModule.provideChangePinPresenter, taking a
 * ResourceManager, a UserInteractor and a Router from three providers on each get(). The static
 * create method and the constructor give the same object. The static proxy lets callers pass
 * instances they already hold and bypass the providers.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.change_pin;

import com.fenvonia.ao.clean_architecture.domain.user.UserInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.change_pin.ChangePinPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChangePinModule_ProvideChangePinPresenterFactory implements Factory<ChangePinPresenter> {
  private final ChangePinModule module;

  private final Provider<ResourceManager> resourceManagerProvider;

  /**
   * Each get() asks this provider again, so a provider that does not cache yields a fresh
   * UserInteractor for every presenter.
   */
  private final Provider<UserInteractor> userInteractorProvider;

  private final Provider<Router> routerProvider;

  public ChangePinModule_ProvideChangePinPresenterFactory(
      ChangePinModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<Router> routerProvider) {
    this.module = module;
    this.resourceManagerProvider = resourceManagerProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public ChangePinPresenter get() {
    // Java evaluates arguments left to right, so the resource manager is requested first and the
    // router last. A null result from the module throws NullPointerException and never reaches the
    // caller.
    return Preconditions.checkNotNull(
        module.provideChangePinPresenter(
            resourceManagerProvider.get(), userInteractorProvider.get(), routerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChangePinPresenter> create(
      ChangePinModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<UserInteractor> userInteractorProvider,
      Provider<Router> routerProvider) {
    return new ChangePinModule_ProvideChangePinPresenterFactory(
        module, resourceManagerProvider, userInteractorProvider, routerProvider);
  }

  /** Proxies {@link ChangePinModule#provideChangePinPresenter(ResourceManager, UserInteractor, Router)}. */
  public static ChangePinPresenter proxyProvideChangePinPresenter(
      ChangePinModule instance,
      ResourceManager resourceManager,
      UserInteractor userInteractor,
      Router router) {
    // Unlike get(), this returns whatever the module gives, null included.
    return instance.provideChangePinPresenter(resourceManager, userInteractor, router);
  }
}
