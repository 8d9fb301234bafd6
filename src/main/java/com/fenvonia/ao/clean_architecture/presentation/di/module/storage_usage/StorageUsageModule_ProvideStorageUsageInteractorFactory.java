/*
 * Supplies a StorageUsageInteractor by fetching a UserRepository and calling
 * StorageUsageModule.provideStorageUsageInteractor. It holds only the module and that provider,
 * and every get() call runs the module method again, so any reuse under @FragmentScope is applied
 * outside this class.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.storage_usage;

import com.fenvonia.ao.clean_architecture.domain.storage_usage.StorageUsageInteractor;
import com.fenvonia.ao.clean_architecture.domain.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageUsageModule_ProvideStorageUsageInteractorFactory implements Factory<StorageUsageInteractor> {
  private final StorageUsageModule module;

  private final Provider<UserRepository> userRepositoryProvider;

  public StorageUsageModule_ProvideStorageUsageInteractorFactory(StorageUsageModule module,
      Provider<UserRepository> userRepositoryProvider) {
    this.module = module;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public StorageUsageInteractor get() {
    // The repository is resolved first; if its provider throws, the module method is not called.
    StorageUsageInteractor provided = module.provideStorageUsageInteractor(userRepositoryProvider.get());
    if (provided == null) {
      // Guards the non-nullable contract of the provides method.
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<StorageUsageInteractor> create(StorageUsageModule module,
      Provider<UserRepository> userRepositoryProvider) {
    return new StorageUsageModule_ProvideStorageUsageInteractorFactory(module, userRepositoryProvider);
  }

  /** Proxies {@link StorageUsageModule#provideStorageUsageInteractor(UserRepository)}. */
  public static StorageUsageInteractor proxyProvideStorageUsageInteractor(StorageUsageModule instance, UserRepository userRepository) {
    // Skips the provider and the null check of get().
    return instance.provideStorageUsageInteractor(userRepository);
  }
}
