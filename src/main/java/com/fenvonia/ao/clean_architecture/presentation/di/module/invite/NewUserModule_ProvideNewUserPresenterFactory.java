/*
 * Supplies NewUserPresenter objects: each get resolves a NewUserInteractor and a ResourceManager
 * from their providers and passes them to NewUserModule.provideNewUserPresenter. The interactor
 * provider has the type that NewUserModule_ProvideNewUserInteractorFactory.create returns, so that
 * factory can be passed straight in.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.invite;

import com.fenvonia.ao.clean_architecture.domain.invite.new_user.NewUserInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.invite.new_user.NewUserPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NewUserModule_ProvideNewUserPresenterFactory
    implements Factory<NewUserPresenter> {
  private final NewUserModule module;

  /**
   * Whether the presenter gets a shared or a new interactor depends on this provider, since this
   * class calls get on it each time.
   */
  private final Provider<NewUserInteractor> newUserInteractorProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  public NewUserModule_ProvideNewUserPresenterFactory(
      NewUserModule module,
      Provider<NewUserInteractor> newUserInteractorProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.newUserInteractorProvider = newUserInteractorProvider;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public NewUserPresenter get() {
    return Preconditions.checkNotNull(
        module.provideNewUserPresenter(newUserInteractorProvider.get(), resourceManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NewUserPresenter> create(
      NewUserModule module,
      Provider<NewUserInteractor> newUserInteractorProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    return new NewUserModule_ProvideNewUserPresenterFactory(module, newUserInteractorProvider, resourceManagerProvider);
  }

  /**
   * Takes already-built dependencies and skips the null check that get applies.
   */
  public static NewUserPresenter proxyProvideNewUserPresenter(NewUserModule instance,
      NewUserInteractor newUserInteractor, ResourceManager resourceManager) {
    return instance.provideNewUserPresenter(newUserInteractor, resourceManager);
  }
}
