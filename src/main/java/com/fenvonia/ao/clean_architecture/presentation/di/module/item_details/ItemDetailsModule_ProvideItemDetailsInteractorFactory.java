/*
 * Adapts ItemDetailsModule.provideItemDetailsInteractor to Dagger's Factory interface. The
 * constructor stores the module and one Provider per dependency. Each get() pulls a value from
 * every provider in a fixed order (repository, file interactor, vault versioned interactor) and
 * passes them to the module method. create() is a static constructor, and the proxy method calls
 * the module directly with values the caller already holds.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.item_details;

import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.item_details.ItemDetailsInteractor;
import com.fenvonia.ao.clean_architecture.domain.item_details.ItemDetailsRepository;
import com.fenvonia.ao.clean_architecture.domain.vault.VaultVersionedInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ItemDetailsModule_ProvideItemDetailsInteractorFactory implements Factory<ItemDetailsInteractor> {
  private final ItemDetailsModule module;

  private final Provider<ItemDetailsRepository> itemDetailsRepositoryProvider;

  private final Provider<FileInteractor> fileInteractorProvider;

  private final Provider<VaultVersionedInteractor> vaultVersionedInteractorProvider;

  public ItemDetailsModule_ProvideItemDetailsInteractorFactory(ItemDetailsModule module, Provider<ItemDetailsRepository> itemDetailsRepositoryProvider, Provider<FileInteractor> fileInteractorProvider, Provider<VaultVersionedInteractor> vaultVersionedInteractorProvider) {
    this.module = module;
    this.itemDetailsRepositoryProvider = itemDetailsRepositoryProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.vaultVersionedInteractorProvider = vaultVersionedInteractorProvider;
  }

  /**
   * No result is cached here, so every call runs the three providers and the module method again
   * and yields a new ItemDetailsInteractorImpl.
   */
  @Override
  public ItemDetailsInteractor get() {
    // Preconditions.checkNotNull throws a NullPointerException with the message below if the
    // module returns null, so null never reaches the caller.
    return Preconditions.checkNotNull(
        module.provideItemDetailsInteractor(itemDetailsRepositoryProvider.get(), fileInteractorProvider.get(), vaultVersionedInteractorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ItemDetailsInteractor> create(ItemDetailsModule module, Provider<ItemDetailsRepository> itemDetailsRepositoryProvider, Provider<FileInteractor> fileInteractorProvider, Provider<VaultVersionedInteractor> vaultVersionedInteractorProvider) {
    return new ItemDetailsModule_ProvideItemDetailsInteractorFactory(module, itemDetailsRepositoryProvider, fileInteractorProvider, vaultVersionedInteractorProvider);
  }

  /**
   * Proxies {@link ItemDetailsModule#provideItemDetailsInteractor(ItemDetailsRepository, FileInteractor, VaultVersionedInteractor)}.
   */
  public static ItemDetailsInteractor proxyProvideItemDetailsInteractor(ItemDetailsModule instance, ItemDetailsRepository itemDetailsRepository, FileInteractor fileInteractor, VaultVersionedInteractor vaultVersionedInteractor) {
    // Unlike get(), this path applies no null check, so a null from the module is returned
    // unchanged.
    return instance.provideItemDetailsInteractor(itemDetailsRepository, fileInteractor, vaultVersionedInteractor);
  }
}
