/*
 * Builds an ItemDetailsRepository on demand by resolving six providers and passing their values to
 * RepositoryModule.provideItemDetailsRepository. Construction only captures the providers, so each
 * dependency is looked up at get() time rather than when the factory is created. A null return
 * from the module is rejected with a NullPointerException in get(), but not in
 * proxyProvideItemDetailsRepository, which takes ready-made values instead of providers.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.ESignApi;
import com.fenvonia.ao.clean_architecture.domain.item_details.ItemDetailsRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideItemDetailsRepositoryFactory implements Factory<ItemDetailsRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AuthHolder> authHolderProvider;

  private final Provider<ExceptionMapper> exceptionMapperProvider;

  private final Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider;

  private final Provider<UserRemovedExecutor> userRemovedExecutorProvider;

  /**
   * Comes last in both the constructor and the module call, after the two executor providers,
   * unlike the other dependencies, which keep the order context, auth holder, exception mapper.
   */
  private final Provider<ESignApi> eSignApiProvider;

  /**
   * Only assigns fields; no provider is called here, so wiring order in the graph does not force
   * any dependency to be built early.
   */
  public RepositoryModule_ProvideItemDetailsRepositoryFactory(RepositoryModule module,
      Provider<Context> contextProvider, Provider<AuthHolder> authHolderProvider,
      Provider<ExceptionMapper> exceptionMapperProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider,
      Provider<ESignApi> eSignApiProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authHolderProvider = authHolderProvider;
    this.exceptionMapperProvider = exceptionMapperProvider;
    this.applicationLogoutExecutorProvider = applicationLogoutExecutorProvider;
    this.userRemovedExecutorProvider = userRemovedExecutorProvider;
    this.eSignApiProvider = eSignApiProvider;
  }

  @Override
  public ItemDetailsRepository get() {
    // Each get() calls all six providers in argument order and then the module once; nothing is
    // stored, so a second get() repeats all seven calls. An exception from any provider stops
    // evaluation there, leaving the module uncalled.
    return Preconditions.checkNotNull(module.provideItemDetailsRepository(contextProvider.get(), authHolderProvider.get(), exceptionMapperProvider.get(), applicationLogoutExecutorProvider.get(), userRemovedExecutorProvider.get(), eSignApiProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as calling the constructor; it exists so callers can obtain the factory through the
   * Factory interface type.
   */
  public static Factory<ItemDetailsRepository> create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<AuthHolder> authHolderProvider,
      Provider<ExceptionMapper> exceptionMapperProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider,
      Provider<ESignApi> eSignApiProvider) {
    return new RepositoryModule_ProvideItemDetailsRepositoryFactory(module, contextProvider, authHolderProvider, exceptionMapperProvider, applicationLogoutExecutorProvider, userRemovedExecutorProvider, eSignApiProvider);
  }

  /**
   * Direct module call with resolved values and no null check, for callers that already hold the
   * dependencies.
   */
  public static ItemDetailsRepository proxyProvideItemDetailsRepository(RepositoryModule instance,
      Context context, AuthHolder authHolder, ExceptionMapper exceptionMapper,
      ApplicationLogoutExecutor applicationLogoutExecutor,
      UserRemovedExecutor userRemovedExecutor, ESignApi eSignApi) {
    return instance.provideItemDetailsRepository(context, authHolder, exceptionMapper, applicationLogoutExecutor, userRemovedExecutor, eSignApi);
  }
}
