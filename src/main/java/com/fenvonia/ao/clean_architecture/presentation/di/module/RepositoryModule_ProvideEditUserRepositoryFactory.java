/*
 * Supplies the UserRepository that RepositoryModule.provideEditUserRepository builds, through
 * Dagger's Factory interface. Construction stores the module and seven providers. Each get() pulls
 * the context, auth holder, user API, exception mapper, resource manager, logout executor and
 * user-removed executor in that order, passes them to the module method, and requires a non-null
 * result. The create method mirrors the constructor, and the proxy method reaches the module
 * method directly, without providers or the null check.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.UserApi;
import com.fenvonia.ao.clean_architecture.domain.user.UserRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideEditUserRepositoryFactory
    implements Factory<UserRepository> {
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AuthHolder> authHolderProvider;

  /**
   * UserApi source, resolved third in get(), between the auth holder and the exception mapper;
   * this order must match the module method's parameter order.
   */
  private final Provider<UserApi> userApiProvider;

  private final Provider<ExceptionMapper> exceptionMapperProvider;

  /**
   * Supplies the ResourceManager passed fifth to the module method.
   */
  private final Provider<ResourceManager> resourceManagerProvider;

  private final Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider;

  private final Provider<UserRemovedExecutor> userRemovedExecutorProvider;

  /**
   * Stores the module and seven providers without resolving any, so dependency values are produced
   * only later, in get().
   */
  public RepositoryModule_ProvideEditUserRepositoryFactory(
      RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<AuthHolder> authHolderProvider,
      Provider<UserApi> userApiProvider,
      Provider<ExceptionMapper> exceptionMapperProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authHolderProvider = authHolderProvider;
    this.userApiProvider = userApiProvider;
    this.exceptionMapperProvider = exceptionMapperProvider;
    this.resourceManagerProvider = resourceManagerProvider;
    this.applicationLogoutExecutorProvider = applicationLogoutExecutorProvider;
    this.userRemovedExecutorProvider = userRemovedExecutorProvider;
  }

  @Override
  public UserRepository get() {
    // Arguments are evaluated left to right, so a provider that throws stops the call before later
    // providers and the module method run; a null result makes checkNotNull throw
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideEditUserRepository(
            contextProvider.get(),
            authHolderProvider.get(),
            userApiProvider.get(),
            exceptionMapperProvider.get(),
            resourceManagerProvider.get(),
            applicationLogoutExecutorProvider.get(),
            userRemovedExecutorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static alternative to the constructor with identical parameters, returning the factory as
   * Factory<UserRepository>.
   */
  public static Factory<UserRepository> create(
      RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<AuthHolder> authHolderProvider,
      Provider<UserApi> userApiProvider,
      Provider<ExceptionMapper> exceptionMapperProvider,
      Provider<ResourceManager> resourceManagerProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider) {
    return new RepositoryModule_ProvideEditUserRepositoryFactory(
        module,
        contextProvider,
        authHolderProvider,
        userApiProvider,
        exceptionMapperProvider,
        resourceManagerProvider,
        applicationLogoutExecutorProvider,
        userRemovedExecutorProvider);
  }

  /**
   * Proxies {@link RepositoryModule#provideEditUserRepository(Context, AuthHolder, UserApi,
   * ExceptionMapper, ResourceManager, ApplicationLogoutExecutor, UserRemovedExecutor)}.
   */
  public static UserRepository proxyProvideEditUserRepository(
      RepositoryModule instance,
      Context context,
      AuthHolder authHolder,
      UserApi userApi,
      ExceptionMapper exceptionMapper,
      ResourceManager resourceManager,
      ApplicationLogoutExecutor applicationLogoutExecutor,
      UserRemovedExecutor userRemovedExecutor) {
    // Forwards the seven values in the module's own order without any null check, so this path can
    // return null where get() would throw.
    return instance.provideEditUserRepository(
        context,
        authHolder,
        userApi,
        exceptionMapper,
        resourceManager,
        applicationLogoutExecutor,
        userRemovedExecutor);
  }
}
