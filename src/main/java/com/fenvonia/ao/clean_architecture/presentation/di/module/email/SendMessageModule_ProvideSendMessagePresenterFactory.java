/*
 * Builds SendMessagePresenter instances for a Dagger component from SendMessageModule and four
 * dependency providers: a ResourceManager, a PublishSubject of PreviewFileAction, a Router and a
 * SendMessageInteractor. The component constructs the factory through create. Each get call then
 * pulls one value from every provider, in the order the module method declares its parameters,
 * hands them to provideSendMessagePresenter and rejects a null result. The static proxy method
 * makes the same module call with values the caller already has, skipping both the providers and
 * the null check.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.email;

import com.fenvonia.ao.clean_architecture.domain.email.SendMessageInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.email.SendMessagePresenter;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class SendMessageModule_ProvideSendMessagePresenterFactory
    implements Factory<SendMessagePresenter> {
  private final SendMessageModule module;

  private final Provider<ResourceManager> resourceManagerProvider;

  /**
   * Supplies the subject passed to the presenter; Dagger keys bindings on the full generic type,
   * so this must stay PublishSubject<PreviewFileAction> to match the module parameter.
   */
  private final Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider;

  private final Provider<Router> routerProvider;

  /**
   * Within this module, the SendMessageInteractor type is bound by provideSendMessageInteractor,
   * which the sibling interactor factory wraps.
   */
  private final Provider<SendMessageInteractor> sendMessageInteractorProvider;

  public SendMessageModule_ProvideSendMessagePresenterFactory(
      SendMessageModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider,
      Provider<Router> routerProvider,
      Provider<SendMessageInteractor> sendMessageInteractorProvider) {
    this.module = module;
    this.resourceManagerProvider = resourceManagerProvider;
    this.publishSubjectProvider = publishSubjectProvider;
    this.routerProvider = routerProvider;
    this.sendMessageInteractorProvider = sendMessageInteractorProvider;
  }

  @Override
  public SendMessagePresenter get() {
    // Providers are read in parameter order, so a provider that throws stops the call before later
    // providers are asked; a null from the module leads to a NullPointerException with the message
    // below.
    return Preconditions.checkNotNull(
        module.provideSendMessagePresenter(
            resourceManagerProvider.get(),
            publishSubjectProvider.get(),
            routerProvider.get(),
            sendMessageInteractorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same arguments as the constructor and returns the new factory under its Factory
   * interface type.
   */
  public static Factory<SendMessagePresenter> create(
      SendMessageModule module,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider,
      Provider<Router> routerProvider,
      Provider<SendMessageInteractor> sendMessageInteractorProvider) {
    return new SendMessageModule_ProvideSendMessagePresenterFactory(
        module,
        resourceManagerProvider,
        publishSubjectProvider,
        routerProvider,
        sendMessageInteractorProvider);
  }

  /**
   * Proxies {@link SendMessageModule#provideSendMessagePresenter(ResourceManager,
   * PublishSubject, Router, SendMessageInteractor)}.
   */
  public static SendMessagePresenter proxyProvideSendMessagePresenter(
      SendMessageModule instance,
      ResourceManager resourceManager,
      PublishSubject<PreviewFileAction> publishSubject,
      Router router,
      SendMessageInteractor sendMessageInteractor) {
    return instance.provideSendMessagePresenter(
        resourceManager, publishSubject, router, sendMessageInteractor);
  }
}
