/*
 * Builds InviteSummaryPresenter instances for a Dagger component from a DialogsModule and a
 * ResourceManager provider. Each get call fetches a ResourceManager, passes it to the module's
 * provide method and throws if the module returns null. create wraps the same construction, and
 * the static proxy calls the module method directly with a ResourceManager the caller supplies.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.dialogs;

import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.dialogs.invite_summary.InviteSummaryPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DialogsModule_ProvideInviteSummaryPresenterFactory
    implements Factory<InviteSummaryPresenter> {
  private final DialogsModule module;

  private final Provider<ResourceManager> resourceManagerProvider;

  public DialogsModule_ProvideInviteSummaryPresenterFactory(
      DialogsModule module, Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public InviteSummaryPresenter get() {
    // The resource manager is fetched from its provider on every call, so whether presenters share
    // one depends on how that provider is scoped.
    return Preconditions.checkNotNull(
        module.provideInviteSummaryPresenter(resourceManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InviteSummaryPresenter> create(
      DialogsModule module, Provider<ResourceManager> resourceManagerProvider) {
    return new DialogsModule_ProvideInviteSummaryPresenterFactory(module, resourceManagerProvider);
  }

  /** Proxies {@link DialogsModule#provideInviteSummaryPresenter(ResourceManager)}. */
  public static InviteSummaryPresenter proxyProvideInviteSummaryPresenter(
      DialogsModule instance, ResourceManager resourceManager) {
    return instance.provideInviteSummaryPresenter(resourceManager);
  }
}
