/*
 * Supplies a StorageUsagePresenter by resolving a StorageUsageInteractor and a ResourceManager,
 * then calling StorageUsageModule.provideStorageUsagePresenter. The constructor fixes the module
 * and both providers. Each get() fetches the dependencies in that order, builds the presenter and
 * rejects null. Reuse under @FragmentScope is applied outside this class, since nothing is stored
 * here between calls.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.storage_usage;

import com.fenvonia.ao.clean_architecture.domain.storage_usage.StorageUsageInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.storage_usage.StorageUsagePresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageUsageModule_ProvideStorageUsagePresenterFactory implements Factory<StorageUsagePresenter> {
  private final StorageUsageModule module;

  /**
   * Whatever this provider returns is what the presenter is built around, so swapping the provider
   * changes the interactor the presenter uses.
   */
  private final Provider<StorageUsageInteractor> storageUsageInteractorProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  public StorageUsageModule_ProvideStorageUsagePresenterFactory(StorageUsageModule module,
      Provider<StorageUsageInteractor> storageUsageInteractorProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.storageUsageInteractorProvider = storageUsageInteractorProvider;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public StorageUsagePresenter get() {
    // Left-to-right argument evaluation means the interactor is fetched before the
    // ResourceManager. An exception from either provider propagates out of get() without calling
    // the module.
    StorageUsagePresenter provided = module.provideStorageUsagePresenter(storageUsageInteractorProvider.get(), resourceManagerProvider.get());
    if (provided == null) {
      // A null presenter from the module is turned into a NullPointerException instead of being
      // injected.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<StorageUsagePresenter> create(StorageUsageModule module,
      Provider<StorageUsageInteractor> storageUsageInteractorProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    return new StorageUsageModule_ProvideStorageUsagePresenterFactory(module, storageUsageInteractorProvider, resourceManagerProvider);
  }

  /** Proxies {@link StorageUsageModule#provideStorageUsagePresenter(StorageUsageInteractor, ResourceManager)}. */
  public static StorageUsagePresenter proxyProvideStorageUsagePresenter(StorageUsageModule instance, StorageUsageInteractor storageUsageInteractor, ResourceManager resourceManager) {
    // Direct call with caller-supplied dependencies; no provider lookup and no null check.
    return instance.provideStorageUsagePresenter(storageUsageInteractor, resourceManager);
  }
}
