/*
 * Supplies an InviteRepository to the dependency graph by holding one Provider per dependency and,
 * on each get(), resolving them all and handing the results to
 * RepositoryModule.provideInviteRepository. The constructor and create() only store references, so
 * no dependency is resolved until get() runs. get() turns a null result from the module into a
 * NullPointerException, while proxyProvideInviteRepository calls the same module method with
 * values the caller already holds and returns the result unchecked.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.InviteApi;
import com.fenvonia.ao.clean_architecture.data.util.UserShortNameCreator;
import com.fenvonia.ao.clean_architecture.domain.invite.InviteRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideInviteRepositoryFactory implements Factory<InviteRepository> {
  /**
   * Module whose provideInviteRepository method builds the repository; both get() and
   * proxyProvideInviteRepository delegate to it.
   */
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AuthHolder> authHolderProvider;

  private final Provider<ExceptionMapper> exceptionMapperProvider;

  private final Provider<InviteApi> inviteApiProvider;

  private final Provider<UserShortNameCreator> userShortNameCreatorProvider;

  private final Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider;

  private final Provider<UserRemovedExecutor> userRemovedExecutorProvider;

  /**
   * Stores the module and the seven providers without calling or null-checking them, so a null
   * argument only shows up as a NullPointerException on the first get().
   */
  public RepositoryModule_ProvideInviteRepositoryFactory(RepositoryModule module,
      Provider<Context> contextProvider, Provider<AuthHolder> authHolderProvider,
      Provider<ExceptionMapper> exceptionMapperProvider, Provider<InviteApi> inviteApiProvider,
      Provider<UserShortNameCreator> userShortNameCreatorProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authHolderProvider = authHolderProvider;
    this.exceptionMapperProvider = exceptionMapperProvider;
    this.inviteApiProvider = inviteApiProvider;
    this.userShortNameCreatorProvider = userShortNameCreatorProvider;
    this.applicationLogoutExecutorProvider = applicationLogoutExecutorProvider;
    this.userRemovedExecutorProvider = userRemovedExecutorProvider;
  }

  @Override
  public InviteRepository get() {
    // Providers are called once each, left to right, before the module runs; if one throws, the
    // later ones are skipped and the module is never reached. No instance is cached here, so two
    // get() calls mean fourteen provider calls and two module calls.
    return Preconditions.checkNotNull(module.provideInviteRepository(contextProvider.get(), authHolderProvider.get(), exceptionMapperProvider.get(), inviteApiProvider.get(), userShortNameCreatorProvider.get(), applicationLogoutExecutorProvider.get(), userRemovedExecutorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, taking the same arguments in the same order.
   */
  public static Factory<InviteRepository> create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<AuthHolder> authHolderProvider,
      Provider<ExceptionMapper> exceptionMapperProvider, Provider<InviteApi> inviteApiProvider,
      Provider<UserShortNameCreator> userShortNameCreatorProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider) {
    return new RepositoryModule_ProvideInviteRepositoryFactory(module, contextProvider, authHolderProvider, exceptionMapperProvider, inviteApiProvider, userShortNameCreatorProvider, applicationLogoutExecutorProvider, userRemovedExecutorProvider);
  }

  /**
   * Calls the module directly with values already resolved, bypassing both the providers and the
   * null check that get() applies.
   */
  public static InviteRepository proxyProvideInviteRepository(RepositoryModule instance,
      Context context, AuthHolder authHolder, ExceptionMapper exceptionMapper, InviteApi inviteApi,
      UserShortNameCreator userShortNameCreator,
      ApplicationLogoutExecutor applicationLogoutExecutor,
      UserRemovedExecutor userRemovedExecutor) {
    return instance.provideInviteRepository(context, authHolder, exceptionMapper, inviteApi, userShortNameCreator, applicationLogoutExecutor, userRemovedExecutor);
  }
}
