/*
 * Creates a JitsiRepository each time get() is called by resolving six providers and passing their
 * values to RepositoryModule.provideJitsiRepository. The providers are only stored at
 * construction, so resolution is deferred to get(). get() fails with a NullPointerException if the
 * module returns null, whereas proxyProvideJitsiRepository forwards already resolved values and
 * returns the module result without that check.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.JitsiApi;
import com.fenvonia.ao.clean_architecture.domain.jitsi.JitsiRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideJitsiRepositoryFactory implements Factory<JitsiRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  /**
   * The API provider is the second argument here, straight after the context, so its position
   * differs from the factories that take the API after the exception mapper.
   */
  private final Provider<JitsiApi> apiProvider;

  private final Provider<AuthHolder> authHolderProvider;

  private final Provider<ExceptionMapper> mapperProvider;

  private final Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider;

  private final Provider<UserRemovedExecutor> userRemovedExecutorProvider;

  /**
   * Keeps references only; none of the six providers is invoked until get().
   */
  public RepositoryModule_ProvideJitsiRepositoryFactory(RepositoryModule module,
      Provider<Context> contextProvider, Provider<JitsiApi> apiProvider,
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
  public JitsiRepository get() {
    // Arguments are evaluated left to right, so context and API are resolved before the auth
    // holder; if the auth holder provider throws, the module is never called. Two get() calls give
    // twelve provider calls and two module calls, since this class keeps no instance.
    return Preconditions.checkNotNull(module.provideJitsiRepository(contextProvider.get(), apiProvider.get(), authHolderProvider.get(), mapperProvider.get(), applicationLogoutExecutorProvider.get(), userRemovedExecutorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static wrapper around the constructor with an identical parameter list.
   */
  public static Factory<JitsiRepository> create(RepositoryModule module,
      Provider<Context> contextProvider, Provider<JitsiApi> apiProvider,
      Provider<AuthHolder> authHolderProvider, Provider<ExceptionMapper> mapperProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider) {
    return new RepositoryModule_ProvideJitsiRepositoryFactory(module, contextProvider, apiProvider, authHolderProvider, mapperProvider, applicationLogoutExecutorProvider, userRemovedExecutorProvider);
  }

  /**
   * Bypasses the providers and the non-null check, calling the module with values the caller has
   * already obtained.
   */
  public static JitsiRepository proxyProvideJitsiRepository(RepositoryModule instance,
      Context context, JitsiApi api, AuthHolder authHolder, ExceptionMapper mapper,
      ApplicationLogoutExecutor applicationLogoutExecutor,
      UserRemovedExecutor userRemovedExecutor) {
    return instance.provideJitsiRepository(context, api, authHolder, mapper, applicationLogoutExecutor, userRemovedExecutor);
  }
}
