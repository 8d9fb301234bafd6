/*
 * Supplies a DownloadFileRepository to a Dagger graph, storing the module and five providers at
 * construction. Each get() resolves the context, auth holder, exception mapper, logout executor
 * and user-removed executor in that order, then passes them to
 * RepositoryModule.provideDownloadFileRepository. A null result fails the non-null check. The
 * create method mirrors the constructor, and the proxy method calls the module directly with
 * values the caller already has.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.domain.file.DownloadFileRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideDownloadFileRepositoryFactory
    implements Factory<DownloadFileRepository> {
  /**
   * Module that builds the repository; apart from the providers, the factory holds no other state.
   */
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AuthHolder> authHolderProvider;

  private final Provider<ExceptionMapper> exceptionMapperProvider;

  private final Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider;

  private final Provider<UserRemovedExecutor> userRemovedExecutorProvider;

  /**
   * Only stores references and calls no provider until get(), so constructing the factory does no
   * dependency work and cannot fail on a missing dependency value.
   */
  public RepositoryModule_ProvideDownloadFileRepositoryFactory(
      RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<AuthHolder> authHolderProvider,
      Provider<ExceptionMapper> exceptionMapperProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authHolderProvider = authHolderProvider;
    this.exceptionMapperProvider = exceptionMapperProvider;
    this.applicationLogoutExecutorProvider = applicationLogoutExecutorProvider;
    this.userRemovedExecutorProvider = userRemovedExecutorProvider;
  }

  @Override
  public DownloadFileRepository get() {
    // Each call resolves all five providers afresh and invokes the module again, since nothing is
    // cached; a null from the module throws NullPointerException with the message shown.
    return Preconditions.checkNotNull(
        module.provideDownloadFileRepository(
            contextProvider.get(),
            authHolderProvider.get(),
            exceptionMapperProvider.get(),
            applicationLogoutExecutorProvider.get(),
            userRemovedExecutorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same effect as calling the constructor with these arguments in this order.
   */
  public static Factory<DownloadFileRepository> create(
      RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<AuthHolder> authHolderProvider,
      Provider<ExceptionMapper> exceptionMapperProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider) {
    return new RepositoryModule_ProvideDownloadFileRepositoryFactory(
        module,
        contextProvider,
        authHolderProvider,
        exceptionMapperProvider,
        applicationLogoutExecutorProvider,
        userRemovedExecutorProvider);
  }

  /**
   * Proxies {@link RepositoryModule#provideDownloadFileRepository(Context, AuthHolder,
   * ExceptionMapper, ApplicationLogoutExecutor, UserRemovedExecutor)}.
   */
  public static DownloadFileRepository proxyProvideDownloadFileRepository(
      RepositoryModule instance,
      Context context,
      AuthHolder authHolder,
      ExceptionMapper exceptionMapper,
      ApplicationLogoutExecutor applicationLogoutExecutor,
      UserRemovedExecutor userRemovedExecutor) {
    // Passes the five values straight through with no null check, so a null from the module
    // reaches the caller.
    return instance.provideDownloadFileRepository(
        context, authHolder, exceptionMapper, applicationLogoutExecutor, userRemovedExecutor);
  }
}
