/*
 * Supplies a QuickEmailRepository by resolving six providers within get() and passing the values
 * to RepositoryModule.provideQuickEmailRepository. Construction only captures the providers, so
 * each dependency is built when get() runs. get() rejects a null module result with a
 * NullPointerException, while proxyProvideQuickEmailRepository calls the module with ready values
 * and skips that check.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.QuickEmailApi;
import com.fenvonia.ao.clean_architecture.domain.quick_email.QuickEmailRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideQuickEmailRepositoryFactory implements Factory<QuickEmailRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AuthHolder> authHolderProvider;

  private final Provider<ExceptionMapper> exceptionMapperProvider;

  private final Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider;

  /**
   * Passed fifth, between the logout executor and the user-removed executor, which is the order
   * both the constructor and the module call rely on.
   */
  private final Provider<QuickEmailApi> quickEmailApiProvider;

  private final Provider<UserRemovedExecutor> userRemovedExecutorProvider;

  /**
   * Assigns fields only; no provider is called and none is checked for null.
   */
  public RepositoryModule_ProvideQuickEmailRepositoryFactory(RepositoryModule module,
      Provider<Context> contextProvider, Provider<AuthHolder> authHolderProvider,
      Provider<ExceptionMapper> exceptionMapperProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<QuickEmailApi> quickEmailApiProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authHolderProvider = authHolderProvider;
    this.exceptionMapperProvider = exceptionMapperProvider;
    this.applicationLogoutExecutorProvider = applicationLogoutExecutorProvider;
    this.quickEmailApiProvider = quickEmailApiProvider;
    this.userRemovedExecutorProvider = userRemovedExecutorProvider;
  }

  @Override
  public QuickEmailRepository get() {
    // Providers run left to right and then the module once per call; if the logout executor
    // provider throws, the email API and user-removed providers are never called. Two get() calls
    // make twelve provider calls and two module calls.
    return Preconditions.checkNotNull(module.provideQuickEmailRepository(contextProvider.get(), authHolderProvider.get(), exceptionMapperProvider.get(), applicationLogoutExecutorProvider.get(), quickEmailApiProvider.get(), userRemovedExecutorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static form of the constructor with the same six providers in the same order.
   */
  public static Factory<QuickEmailRepository> create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<AuthHolder> authHolderProvider,
      Provider<ExceptionMapper> exceptionMapperProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<QuickEmailApi> quickEmailApiProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider) {
    return new RepositoryModule_ProvideQuickEmailRepositoryFactory(module, contextProvider, authHolderProvider, exceptionMapperProvider, applicationLogoutExecutorProvider, quickEmailApiProvider, userRemovedExecutorProvider);
  }

  /**
   * Calls the module directly with resolved dependencies and returns its result without the null
   * check used in get().
   */
  public static QuickEmailRepository proxyProvideQuickEmailRepository(RepositoryModule instance,
      Context context, AuthHolder authHolder, ExceptionMapper exceptionMapper,
      ApplicationLogoutExecutor applicationLogoutExecutor, QuickEmailApi quickEmailApi,
      UserRemovedExecutor userRemovedExecutor) {
    return instance.provideQuickEmailRepository(context, authHolder, exceptionMapper, applicationLogoutExecutor, quickEmailApi, userRemovedExecutor);
  }
}
