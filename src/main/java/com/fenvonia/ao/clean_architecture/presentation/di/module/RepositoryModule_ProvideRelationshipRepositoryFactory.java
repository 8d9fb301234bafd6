/*
 * Builds a RelationshipRepository from eight dependencies, each held as a Provider, by passing
 * their current values to RepositoryModule.provideRelationshipRepository. The constructor and the
 * static create method only store the module and the providers, so no dependency is touched until
 * get runs. Each get call asks every provider once, in parameter order, and fails with a
 * NullPointerException if the module returns null. The static proxy method takes values that are
 * already resolved and forwards them with no null check.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.RelationshipApi;
import com.fenvonia.ao.clean_architecture.domain.data_source.UserRelationshipDataSource;
import com.fenvonia.ao.clean_architecture.domain.relationship.RelationshipRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideRelationshipRepositoryFactory implements Factory<RelationshipRepository> {
  private final RepositoryModule module;

  /**
   * Each provider is queried once per get call, and only its reference is kept. The values the
   * repository receives are therefore whatever each provider returns at that moment.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AuthHolder> authHolderProvider;

  private final Provider<ExceptionMapper> exceptionMapperProvider;

  private final Provider<RelationshipApi> relationshipApiProvider;

  private final Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<UserRemovedExecutor> userRemovedExecutorProvider;

  private final Provider<UserRelationshipDataSource> userRelationshipDataSourceProvider;

  /**
   * Stores the references as given without checking them for null, so a null provider only shows
   * up when get dereferences it.
   */
  public RepositoryModule_ProvideRelationshipRepositoryFactory(RepositoryModule module,
      Provider<Context> contextProvider, Provider<AuthHolder> authHolderProvider,
      Provider<ExceptionMapper> exceptionMapperProvider,
      Provider<RelationshipApi> relationshipApiProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider,
      Provider<UserRelationshipDataSource> userRelationshipDataSourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authHolderProvider = authHolderProvider;
    this.exceptionMapperProvider = exceptionMapperProvider;
    this.relationshipApiProvider = relationshipApiProvider;
    this.applicationLogoutExecutorProvider = applicationLogoutExecutorProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.userRemovedExecutorProvider = userRemovedExecutorProvider;
    this.userRelationshipDataSourceProvider = userRelationshipDataSourceProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the providers are queried from contextProvider
   * through userRelationshipDataSourceProvider. If one of them throws, the later ones are never
   * called and the module method does not run. For example, if authHolderProvider fails, only
   * contextProvider has been queried.
   */
  @Override
  public RelationshipRepository get() {
    return Preconditions.checkNotNull(module.provideRelationshipRepository(contextProvider.get(), authHolderProvider.get(), exceptionMapperProvider.get(), relationshipApiProvider.get(), applicationLogoutExecutorProvider.get(), resourceManagerProvider.get(), userRemovedExecutorProvider.get(), userRelationshipDataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory on every call, so two calls yield two separate instances that hold the
   * same module and providers.
   */
  public static Factory<RelationshipRepository> create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<AuthHolder> authHolderProvider,
      Provider<ExceptionMapper> exceptionMapperProvider,
      Provider<RelationshipApi> relationshipApiProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider,
      Provider<UserRelationshipDataSource> userRelationshipDataSourceProvider) {
    return new RepositoryModule_ProvideRelationshipRepositoryFactory(module, contextProvider, authHolderProvider, exceptionMapperProvider, relationshipApiProvider, applicationLogoutExecutorProvider, resourceManagerProvider, userRemovedExecutorProvider, userRelationshipDataSourceProvider);
  }

  /**
   * Forwards the resolved values straight to the module. Unlike get, it neither consults providers
   * nor checks the result, so a null return reaches the caller unchanged.
   */
  public static RelationshipRepository proxyProvideRelationshipRepository(RepositoryModule instance,
      Context context, AuthHolder authHolder, ExceptionMapper exceptionMapper,
      RelationshipApi relationshipApi, ApplicationLogoutExecutor applicationLogoutExecutor,
      ResourceManager resourceManager, UserRemovedExecutor userRemovedExecutor,
      UserRelationshipDataSource userRelationshipDataSource) {
    return instance.provideRelationshipRepository(context, authHolder, exceptionMapper, relationshipApi, applicationLogoutExecutor, resourceManager, userRemovedExecutor, userRelationshipDataSource);
  }
}
