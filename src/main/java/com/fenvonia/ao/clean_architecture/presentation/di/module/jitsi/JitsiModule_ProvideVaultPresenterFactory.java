/*
 * Adapts JitsiModule.provideVaultPresenter, which returns a JitsiPresenter, to Dagger's Factory
 * interface. Its dependencies are a JitsiInteractor provider and a ResourceManager provider, and
 * the interactor may itself be built through JitsiModule_ProvideInviteInteractorFactory when the
 * graph links them. Each get() resolves both providers, in that order, and returns the module's
 * non-null result.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.jitsi;

import com.fenvonia.ao.clean_architecture.domain.jitsi.JitsiInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.call.jitsi.JitsiPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class JitsiModule_ProvideVaultPresenterFactory implements Factory<JitsiPresenter> {
  private final JitsiModule module;

  private final Provider<JitsiInteractor> jitsiInteractorProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  public JitsiModule_ProvideVaultPresenterFactory(JitsiModule module, Provider<JitsiInteractor> jitsiInteractorProvider, Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.jitsiInteractorProvider = jitsiInteractorProvider;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public JitsiPresenter get() {
    // Resolving the interactor provider can construct a new JitsiInteractor on each call, because
    // this factory stores no instance. A null presenter leads to a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(
        module.provideVaultPresenter(jitsiInteractorProvider.get(), resourceManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<JitsiPresenter> create(JitsiModule module, Provider<JitsiInteractor> jitsiInteractorProvider, Provider<ResourceManager> resourceManagerProvider) {
    return new JitsiModule_ProvideVaultPresenterFactory(module, jitsiInteractorProvider, resourceManagerProvider);
  }

  /**
   * Proxies {@link JitsiModule#provideVaultPresenter(JitsiInteractor, ResourceManager)}.
   */
  public static JitsiPresenter proxyProvideVaultPresenter(JitsiModule instance, JitsiInteractor jitsiInteractor, ResourceManager resourceManager) {
    // Passes the caller's arguments straight to the module and returns the result without a null
    // check.
    return instance.provideVaultPresenter(jitsiInteractor, resourceManager);
  }
}
