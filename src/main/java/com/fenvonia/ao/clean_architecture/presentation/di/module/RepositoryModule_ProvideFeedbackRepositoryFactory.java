/*
 * Supplies a FeedbackRepository to a Dagger graph by storing the module and six providers, then
 * resolving them on each get() and calling RepositoryModule.provideFeedbackRepository. Here the
 * API provider comes second, right after the context, and the user-removed executor is held in a
 * field named executorProvider. Nulls from the module are rejected in get() but not in the static
 * proxy method.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.FeedbackApi;
import com.fenvonia.ao.clean_architecture.domain.feedback.FeedbackRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideFeedbackRepositoryFactory
    implements Factory<FeedbackRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  /**
   * FeedbackApi source, passed second to the module method, before the auth holder.
   */
  private final Provider<FeedbackApi> apiProvider;

  private final Provider<AuthHolder> authHolderProvider;

  private final Provider<ExceptionMapper> exceptionMapperProvider;

  private final Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider;

  /**
   * Despite its generic name, this holds the UserRemovedExecutor provider and feeds the module's
   * last argument.
   */
  private final Provider<UserRemovedExecutor> executorProvider;

  /**
   * Only stores the module and the six providers; none is called until get().
   */
  public RepositoryModule_ProvideFeedbackRepositoryFactory(
      RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<FeedbackApi> apiProvider,
      Provider<AuthHolder> authHolderProvider,
      Provider<ExceptionMapper> exceptionMapperProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> executorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
    this.authHolderProvider = authHolderProvider;
    this.exceptionMapperProvider = exceptionMapperProvider;
    this.applicationLogoutExecutorProvider = applicationLogoutExecutorProvider;
    this.executorProvider = executorProvider;
  }

  @Override
  public FeedbackRepository get() {
    // Resolves all six providers on every call, left to right, and invokes the module again since
    // nothing is cached; a null result throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideFeedbackRepository(
            contextProvider.get(),
            apiProvider.get(),
            authHolderProvider.get(),
            exceptionMapperProvider.get(),
            applicationLogoutExecutorProvider.get(),
            executorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor, taking the same seven arguments in the same order.
   */
  public static Factory<FeedbackRepository> create(
      RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<FeedbackApi> apiProvider,
      Provider<AuthHolder> authHolderProvider,
      Provider<ExceptionMapper> exceptionMapperProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> executorProvider) {
    return new RepositoryModule_ProvideFeedbackRepositoryFactory(
        module,
        contextProvider,
        apiProvider,
        authHolderProvider,
        exceptionMapperProvider,
        applicationLogoutExecutorProvider,
        executorProvider);
  }

  /**
   * Proxies {@link RepositoryModule#provideFeedbackRepository(Context, FeedbackApi, AuthHolder,
   * ExceptionMapper, ApplicationLogoutExecutor, UserRemovedExecutor)}.
   */
  public static FeedbackRepository proxyProvideFeedbackRepository(
      RepositoryModule instance,
      Context context,
      FeedbackApi api,
      AuthHolder authHolder,
      ExceptionMapper exceptionMapper,
      ApplicationLogoutExecutor applicationLogoutExecutor,
      UserRemovedExecutor userRemovedExecutor) {
    // Calls the module directly with the given values and no null check.
    return instance.provideFeedbackRepository(
        context, api, authHolder, exceptionMapper, applicationLogoutExecutor, userRemovedExecutor);
  }
}
