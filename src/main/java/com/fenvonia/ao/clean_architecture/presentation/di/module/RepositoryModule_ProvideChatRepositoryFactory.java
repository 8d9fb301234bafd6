/*
 * Wraps RepositoryModule.provideChatRepository as a Dagger Factory that holds one provider for
 * each of the five constructor inputs. On each get() it resolves all five in the module method's
 * parameter order: context, auth holder, exception mapper, logout executor, user-removed executor.
 * It then passes them on and rejects a null result. The factory does no scoping of its own, so the
 * singleton behaviour has to come from whatever wraps it.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.domain.chat.ChatRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideChatRepositoryFactory implements Factory<ChatRepository> {
  private final RepositoryModule module;

  /**
   * Each field keeps a Provider rather than a value. Nothing is resolved until get() runs, so the
   * dependencies may be built after this factory.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AuthHolder> authHolderProvider;

  private final Provider<ExceptionMapper> exceptionMapperProvider;

  private final Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider;

  private final Provider<UserRemovedExecutor> userRemovedExecutorProvider;

  public RepositoryModule_ProvideChatRepositoryFactory(RepositoryModule module,
      Provider<Context> contextProvider, Provider<AuthHolder> authHolderProvider,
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
  public ChatRepository get() {
    // The five providers are called left to right on every invocation. Each call therefore
    // resolves all inputs again and builds a new ChatRepositoryImpl through the module. A null
    // result throws a NullPointerException with the message shown.
    return Preconditions.checkNotNull(module.provideChatRepository(contextProvider.get(), authHolderProvider.get(), exceptionMapperProvider.get(), applicationLogoutExecutorProvider.get(), userRemovedExecutorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * This static entry point only stores the module and the providers; it resolves none of them.
   */
  public static Factory<ChatRepository> create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<AuthHolder> authHolderProvider,
      Provider<ExceptionMapper> exceptionMapperProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider) {
    return new RepositoryModule_ProvideChatRepositoryFactory(module, contextProvider, authHolderProvider, exceptionMapperProvider, applicationLogoutExecutorProvider, userRemovedExecutorProvider);
  }

  /**
   * The direct path takes values that are already resolved, in the same order as the module
   * method, and returns its result without the null check.
   */
  public static ChatRepository proxyProvideChatRepository(RepositoryModule instance, Context context,
      AuthHolder authHolder, ExceptionMapper exceptionMapper,
      ApplicationLogoutExecutor applicationLogoutExecutor,
      UserRemovedExecutor userRemovedExecutor) {
    return instance.provideChatRepository(context, authHolder, exceptionMapper, applicationLogoutExecutor, userRemovedExecutor);
  }
}
