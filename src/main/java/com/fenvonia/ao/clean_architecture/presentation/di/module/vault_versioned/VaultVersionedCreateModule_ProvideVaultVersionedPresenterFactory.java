/*
 * Wraps VaultVersionedCreateModule.provideVaultVersionedPresenter in a Factory. The module and
 * providers for the interactor and Router are stored at construction. Each get() reads both
 * providers and asks the module for a presenter. The create arguments do not come through a
 * provider; they are the ones held by the module instance passed in, so every presenter from this
 * factory shares them. Each get() builds a new presenter.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned;

import com.fenvonia.ao.clean_architecture.domain.vault.VaultVersionedInteractor;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.create.VaultVersionedCreatePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VaultVersionedCreateModule_ProvideVaultVersionedPresenterFactory
    implements Factory<VaultVersionedCreatePresenter> {
  /**
   * Source of the VaultVersionedCreateArguments for every presenter; a different module instance
   * means different arguments.
   */
  private final VaultVersionedCreateModule module;

  private final Provider<VaultVersionedInteractor> vaultVersionedInteractorProvider;

  private final Provider<Router> routerProvider;

  public VaultVersionedCreateModule_ProvideVaultVersionedPresenterFactory(
      VaultVersionedCreateModule module,
      Provider<VaultVersionedInteractor> vaultVersionedInteractorProvider,
      Provider<Router> routerProvider) {
    this.module = module;
    this.vaultVersionedInteractorProvider = vaultVersionedInteractorProvider;
    this.routerProvider = routerProvider;
  }

  @Override
  public VaultVersionedCreatePresenter get() {
    // A null presenter throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideVaultVersionedPresenter(
            vaultVersionedInteractorProvider.get(), routerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VaultVersionedCreatePresenter>
      create(
          VaultVersionedCreateModule module,
          Provider<VaultVersionedInteractor> vaultVersionedInteractorProvider,
          Provider<Router> routerProvider) {
    return new VaultVersionedCreateModule_ProvideVaultVersionedPresenterFactory(
        module, vaultVersionedInteractorProvider, routerProvider);
  }

  /**
   * Proxies {@link VaultVersionedCreateModule#provideVaultVersionedPresenter(VaultVersionedInteractor,
   * Router)}.
   */
  public static VaultVersionedCreatePresenter proxyProvideVaultVersionedPresenter(
      VaultVersionedCreateModule instance,
      VaultVersionedInteractor vaultVersionedInteractor,
      Router router) {
    // Same module call with ready values, without the null check.
    return instance.provideVaultVersionedPresenter(vaultVersionedInteractor, router);
  }
}
