/*
 * Supplies InviteContactsPresenter objects: each get pulls an InviteInteractor and a
 * ResourceManager from their providers and passes both to
 * InviteScreenModule.provideInviteContactsPresenter. Because the interactor arrives through a
 * provider, it can come from a separate binding, such as the InviteModule interactor factory in
 * this package, rather than from the screen module that builds the presenter.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.invite;

import com.fenvonia.ao.clean_architecture.domain.invite.InviteInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.invite.InviteContactsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InviteScreenModule_ProvideInviteContactsPresenterFactory
    implements Factory<InviteContactsPresenter> {
  private final InviteScreenModule module;

  private final Provider<InviteInteractor> inviteInteractorProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  public InviteScreenModule_ProvideInviteContactsPresenterFactory(
      InviteScreenModule module,
      Provider<InviteInteractor> inviteInteractorProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.inviteInteractorProvider = inviteInteractorProvider;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public InviteContactsPresenter get() {
    // The interactor is fetched before the resource manager, matching the module method's
    // parameter order; a null presenter throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideInviteContactsPresenter(inviteInteractorProvider.get(), resourceManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InviteContactsPresenter> create(
      InviteScreenModule module,
      Provider<InviteInteractor> inviteInteractorProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    return new InviteScreenModule_ProvideInviteContactsPresenterFactory(module, inviteInteractorProvider, resourceManagerProvider);
  }

  /**
   * Bypasses both providers and the null check, calling the module with the objects given.
   */
  public static InviteContactsPresenter proxyProvideInviteContactsPresenter(
      InviteScreenModule instance, InviteInteractor inviteInteractor,
      ResourceManager resourceManager) {
    return instance.provideInviteContactsPresenter(inviteInteractor, resourceManager);
  }
}
