/*
 * Wraps QuickEmailModule.provideQuickEmailPresenter in a Provider-based factory. The factory keeps
 * the module plus providers for the interactor, resources, preview-file-action subject, router and
 * user controller. Every get() resolves all five, asks the module for a presenter and rejects
 * null. get() holds no cached presenter, so reuse within a fragment scope depends on whoever holds
 * the factory. The static proxy reaches the same module method with ready values and no null
 * check.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.quick_email;

import com.fenvonia.ao.clean_architecture.domain.quick_email.QuickEmailInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;
import com.fenvonia.ao.clean_architecture.presentation.quick_email.QuickEmailPresenter;
import com.fenvonia.ao.utils.UserController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class QuickEmailModule_ProvideQuickEmailPresenterFactory
    implements Factory<QuickEmailPresenter> {

  private final QuickEmailModule module;

  private final Provider<QuickEmailInteractor> quickEmailInteractorProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  /**
   * Supplies the preview-file-action subject that the presenter receives as its third argument.
   */
  private final Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider;

  private final Provider<Router> routerProvider;

  private final Provider<UserController> userControllerProvider;

  /**
   * Only records its arguments; no provider is called and nothing is null-checked until get()
   * runs.
   */
  public QuickEmailModule_ProvideQuickEmailPresenterFactory(
      QuickEmailModule module,
      Provider<QuickEmailInteractor> quickEmailInteractorProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider,
      Provider<Router> routerProvider,
      Provider<UserController> userControllerProvider) {
    this.module = module;
    this.quickEmailInteractorProvider = quickEmailInteractorProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.publishSubjectProvider = publishSubjectProvider;
    this.routerProvider = routerProvider;
    this.userControllerProvider = userControllerProvider;
  }

  @Override
  public QuickEmailPresenter get() {
    // Providers are resolved in order from interactor, resources and subject to router and user
    // controller. The interactor provider may itself trigger the interactor factory's get(), so
    // building a presenter can also build its interactor. If the module returns null, checkNotNull
    // throws a NullPointerException with the given message.
    return Preconditions.checkNotNull(
        module.provideQuickEmailPresenter(
            quickEmailInteractorProvider.get(),
            resourceManagerProvider.get(),
            publishSubjectProvider.get(),
            routerProvider.get(),
            userControllerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form of the constructor that exposes only the Factory interface.
   */
  public static Factory<QuickEmailPresenter> create(
      QuickEmailModule module,
      Provider<QuickEmailInteractor> quickEmailInteractorProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider,
      Provider<Router> routerProvider,
      Provider<UserController> userControllerProvider) {
    return new QuickEmailModule_ProvideQuickEmailPresenterFactory(
        module,
        quickEmailInteractorProvider,
        resourceManagerProvider,
        publishSubjectProvider,
        routerProvider,
        userControllerProvider);
  }

  /**
   * Proxies {@link QuickEmailModule#provideQuickEmailPresenter(QuickEmailInteractor,
   * ResourceManager, PublishSubject, Router, UserController)}.
   */
  public static QuickEmailPresenter proxyProvideQuickEmailPresenter(
      QuickEmailModule instance,
      QuickEmailInteractor quickEmailInteractor,
      ResourceManager resourceManager,
      PublishSubject<PreviewFileAction> fileActionPublishSubject,
      Router router,
      UserController userController) {
    // Delegates straight to the module with values already in hand, bypassing providers and the
    // null check, so a null result passes through unchanged.
    return instance.provideQuickEmailPresenter(
        quickEmailInteractor, resourceManager, fileActionPublishSubject, router, userController);
  }
}
