/*
 * Presents VaultVersionedListModule.provideVaultVersionedListPresenter as a Factory. The
 * constructor or create() stores the module plus providers for the interactor, Router and
 * ResourceManager. Each get() reads all three, lets the module build a presenter and rejects null.
 * The file and folder ids are not providers; they come from the module instance, so every
 * presenter from one factory targets the same file. Nothing is cached, so each get() makes a new
 * presenter.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.vault_versioned;

import com.fenvonia.ao.clean_architecture.domain.vault.VaultVersionedInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.Router;
import com.fenvonia.ao.clean_architecture.presentation.vault_versioned.list.VaultVersionedListPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class VaultVersionedListModule_ProvideVaultVersionedListPresenterFactory
    implements Factory<VaultVersionedListPresenter> {
  /**
   * Carries vaultFileId and the nullable vaultFolderId into each presenter that get() builds.
   */
  private final VaultVersionedListModule module;

  private final Provider<VaultVersionedInteractor> vaultVersionedInteractorProvider;

  private final Provider<Router> routerProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  public VaultVersionedListModule_ProvideVaultVersionedListPresenterFactory(
      VaultVersionedListModule module,
      Provider<VaultVersionedInteractor> vaultVersionedInteractorProvider,
      Provider<Router> routerProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.vaultVersionedInteractorProvider = vaultVersionedInteractorProvider;
    this.routerProvider = routerProvider;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public VaultVersionedListPresenter get() {
    // Providers are read in the module method's parameter order: interactor, router, resource
    // manager.
    return Preconditions.checkNotNull(
        module.provideVaultVersionedListPresenter(
            vaultVersionedInteractorProvider.get(),
            routerProvider.get(),
            resourceManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<VaultVersionedListPresenter>
      create(
          VaultVersionedListModule module,
          Provider<VaultVersionedInteractor> vaultVersionedInteractorProvider,
          Provider<Router> routerProvider,
          Provider<ResourceManager> resourceManagerProvider) {
    // The providers are only stored here; none is read until get().
    return new VaultVersionedListModule_ProvideVaultVersionedListPresenterFactory(
        module, vaultVersionedInteractorProvider, routerProvider, resourceManagerProvider);
  }

  /**
   * Proxies {@link VaultVersionedListModule#provideVaultVersionedListPresenter(VaultVersionedInteractor,
   * Router, ResourceManager)}.
   */
  public static VaultVersionedListPresenter proxyProvideVaultVersionedListPresenter(
      VaultVersionedListModule instance,
      VaultVersionedInteractor vaultVersionedInteractor,
      Router router,
      ResourceManager resourceManager) {
    // Direct module call with ready values, without the null check that get() performs.
    return instance.provideVaultVersionedListPresenter(
        vaultVersionedInteractor, router, resourceManager);
  }
}
