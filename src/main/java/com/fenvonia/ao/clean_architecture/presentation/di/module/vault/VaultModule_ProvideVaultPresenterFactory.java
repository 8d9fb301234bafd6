/*
 * Adapts VaultModule.provideVaultPresenter to a Factory. It stores the module with providers for
 * the interactor, Router, ResourceManager and PinCodeAction subject. Each get() reads all four,
 * has the module build a presenter and fails fast on null. Because the interactor arrives through
 * a Provider, the presenter gets whatever the VaultInteractor binding yields at the moment of the
 * call. Nothing is cached here, so every get() constructs a new VaultPresenter.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.vault;

import com.fenvonia.ao.clean_architecture.domain.auth.entities.PinCodeAction;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.vault.VaultPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class VaultModule_ProvideVaultPresenterFactory implements Factory<VaultPresenter> {
  private final VaultModule module;

  private final Provider<VaultInteractor> vaultInteractorProvider;

  private final Provider<Router> routerProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  /**
   * The full generic type matters: the graph looks this binding up as
   * PublishSubject<PinCodeAction>, so a subject of another element type would not satisfy it.
   */
  private final Provider<PublishSubject<PinCodeAction>> pinCodeActionSubjectProvider;

  public VaultModule_ProvideVaultPresenterFactory(
      VaultModule module,
      Provider<VaultInteractor> vaultInteractorProvider,
      Provider<Router> routerProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<PublishSubject<PinCodeAction>> pinCodeActionSubjectProvider) {
    this.module = module;
    this.vaultInteractorProvider = vaultInteractorProvider;
    this.routerProvider = routerProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.pinCodeActionSubjectProvider = pinCodeActionSubjectProvider;
  }

  @Override
  public VaultPresenter get() {
    // Providers are read in the module method's parameter order, and a null presenter throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideVaultPresenter(
            vaultInteractorProvider.get(),
            routerProvider.get(),
            resourceManagerProvider.get(),
            pinCodeActionSubjectProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VaultPresenter> create(
      VaultModule module,
      Provider<VaultInteractor> vaultInteractorProvider,
      Provider<Router> routerProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<PublishSubject<PinCodeAction>> pinCodeActionSubjectProvider) {
    return new VaultModule_ProvideVaultPresenterFactory(
        module,
        vaultInteractorProvider,
        routerProvider,
        resourceManagerProvider,
        pinCodeActionSubjectProvider);
  }

  /** Proxies {@link VaultModule#provideVaultPresenter(VaultInteractor, Router, ResourceManager, PublishSubject)}. */
  public static VaultPresenter proxyProvideVaultPresenter(
      VaultModule instance,
      VaultInteractor vaultInteractor,
      Router router,
      ResourceManager resourceManager,
      PublishSubject<PinCodeAction> pinCodeActionSubject) {
    // Direct module call for callers holding the four values; this path applies no null check.
    return instance.provideVaultPresenter(
        vaultInteractor, router, resourceManager, pinCodeActionSubject);
  }
}
