/*
 * Supplies a ManagedRelationshipRepository by resolving six providers inside get() and passing the
 * values to RepositoryModule.provideManagedRelationshipRepository. The constructor and create()
 * only capture the providers, so no dependency is built while the factory is being wired. get()
 * enforces a non-null result with a NullPointerException;
 * proxyProvideManagedRelationshipRepository does the same module call with resolved values and no
 * such check.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.ManageRelationshipApi;
import com.fenvonia.ao.clean_architecture.domain.relationship.ManagedRelationshipRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideManagedRelationshipRepositoryFactory implements Factory<ManagedRelationshipRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the relationship API, passed second to the module, directly after the context.
   */
  private final Provider<ManageRelationshipApi> apiProvider;

  private final Provider<AuthHolder> authHolderProvider;

  private final Provider<ExceptionMapper> mapperProvider;

  private final Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider;

  private final Provider<UserRemovedExecutor> userRemovedExecutorProvider;

  /**
   * Field assignment only; the providers are neither called nor checked for null here.
   */
  public RepositoryModule_ProvideManagedRelationshipRepositoryFactory(RepositoryModule module,
      Provider<Context> contextProvider, Provider<ManageRelationshipApi> apiProvider,
      Provider<AuthHolder> authHolderProvider, Provider<ExceptionMapper> mapperProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.authHolderProvider = authHolderProvider;
    this.mapperProvider = mapperProvider;
    this.applicationLogoutExecutorProvider = applicationLogoutExecutorProvider;
    this.userRemovedExecutorProvider = userRemovedExecutorProvider;
  }

  @Override
  public ManagedRelationshipRepository get() {
    // Six provider calls happen left to right and then one module call; a throwing provider halts
    // evaluation before the module runs. Since no result is kept, calling get() three times makes
    // eighteen provider calls and three module calls.
    return Preconditions.checkNotNull(module.provideManagedRelationshipRepository(contextProvider.get(), apiProvider.get(), authHolderProvider.get(), mapperProvider.get(), applicationLogoutExecutorProvider.get(), userRemovedExecutorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, returning the factory under its Factory interface type.
   */
  public static Factory<ManagedRelationshipRepository> create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<ManageRelationshipApi> apiProvider,
      Provider<AuthHolder> authHolderProvider, Provider<ExceptionMapper> mapperProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider) {
    return new RepositoryModule_ProvideManagedRelationshipRepositoryFactory(module, contextProvider, apiProvider, authHolderProvider, mapperProvider, applicationLogoutExecutorProvider, userRemovedExecutorProvider);
  }

  /**
   * Calls the module with values the caller already holds, without the providers and without the
   * null check from get().
   */
  public static ManagedRelationshipRepository proxyProvideManagedRelationshipRepository(
      RepositoryModule instance, Context context, ManageRelationshipApi api, AuthHolder authHolder,
      ExceptionMapper mapper, ApplicationLogoutExecutor applicationLogoutExecutor,
      UserRemovedExecutor userRemovedExecutor) {
    return instance.provideManagedRelationshipRepository(context, api, authHolder, mapper, applicationLogoutExecutor, userRemovedExecutor);
  }
}
