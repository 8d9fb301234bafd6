/*
 * Builds an OfflineFilesRepository on each get() from a context and an auth holder, both taken
 * from providers and passed to RepositoryModule.provideOfflineFilesRepository. A null module
 * result throws a NullPointerException in get(); the static proxy returns it unchecked.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.domain.offline_files.OfflineFilesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideOfflineFilesRepositoryFactory implements Factory<OfflineFilesRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AuthHolder> authHolderProvider;

  /**
   * Only stores the module and both providers; resolution waits until get().
   */
  public RepositoryModule_ProvideOfflineFilesRepositoryFactory(RepositoryModule module,
      Provider<Context> contextProvider, Provider<AuthHolder> authHolderProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authHolderProvider = authHolderProvider;
  }

  @Override
  public OfflineFilesRepository get() {
    // The context provider is called before the auth holder provider; if the context provider
    // throws, the auth holder is never requested and the module is not reached.
    return Preconditions.checkNotNull(module.provideOfflineFilesRepository(contextProvider.get(), authHolderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OfflineFilesRepository> create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<AuthHolder> authHolderProvider) {
    return new RepositoryModule_ProvideOfflineFilesRepositoryFactory(module, contextProvider, authHolderProvider);
  }

  public static OfflineFilesRepository proxyProvideOfflineFilesRepository(RepositoryModule instance,
      Context context, AuthHolder authHolder) {
    return instance.provideOfflineFilesRepository(context, authHolder);
  }
}
