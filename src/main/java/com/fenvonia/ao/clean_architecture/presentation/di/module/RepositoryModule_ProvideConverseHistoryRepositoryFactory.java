/*
 * Supplies a ConverseHistoryRepository to a Dagger graph. It holds the RepositoryModule and one
 * javax.inject Provider per dependency. On each get() it pulls one value from every provider and
 * hands all eight to RepositoryModule.provideConverseHistoryRepository. Nothing is cached here, so
 * each get() calls the module method again, and a null result is rejected. The static create
 * method builds the same factory, while the static proxy method calls the module method directly
 * with values the caller already has, skipping both the providers and the null check.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.ConverseHistoryApi;
import com.fenvonia.ao.clean_architecture.domain.converse_history.ConverseHistoryRepository;
import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.eventbus.msgevents.MessageDeletedEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class RepositoryModule_ProvideConverseHistoryRepositoryFactory
    implements Factory<ConverseHistoryRepository> {
  /**
   * Module instance whose provideConverseHistoryRepository method does the construction; this
   * factory only gathers its arguments.
   */
  private final RepositoryModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AuthHolder> authHolderProvider;

  private final Provider<ExceptionMapper> exceptionMapperProvider;

  private final Provider<ConverseHistoryApi> converseHistoryApiProvider;

  private final Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider;

  private final Provider<UserRemovedExecutor> userRemovedExecutorProvider;

  /**
   * Its get() runs inside this factory's get(), so any cost or failure in producing a
   * FileInteractor surfaces when a ConverseHistoryRepository is requested.
   */
  private final Provider<FileInteractor> fileInteractorProvider;

  /**
   * Supplies the PublishSubject of MessageDeletedEvent that goes in as the module method's eighth
   * and last argument.
   */
  private final Provider<PublishSubject<MessageDeletedEvent>>
      publishSubjectMessageDeletedEventProvider;

  /**
   * Stores the module and the eight providers without calling any of them, so no dependency is
   * resolved until get() runs; the parameter order matches the argument order used in get().
   */
  public RepositoryModule_ProvideConverseHistoryRepositoryFactory(
      RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<AuthHolder> authHolderProvider,
      Provider<ExceptionMapper> exceptionMapperProvider,
      Provider<ConverseHistoryApi> converseHistoryApiProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider,
      Provider<FileInteractor> fileInteractorProvider,
      Provider<PublishSubject<MessageDeletedEvent>> publishSubjectMessageDeletedEventProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.authHolderProvider = authHolderProvider;
    this.exceptionMapperProvider = exceptionMapperProvider;
    this.converseHistoryApiProvider = converseHistoryApiProvider;
    this.applicationLogoutExecutorProvider = applicationLogoutExecutorProvider;
    this.userRemovedExecutorProvider = userRemovedExecutorProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.publishSubjectMessageDeletedEventProvider =
        publishSubjectMessageDeletedEventProvider;
  }

  @Override
  public ConverseHistoryRepository get() {
    // Java evaluates the provider calls left to right, so if one throws, the later ones are never
    // asked and the module method is not reached; a null result makes checkNotNull throw a
    // NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideConverseHistoryRepository(
            contextProvider.get(),
            authHolderProvider.get(),
            exceptionMapperProvider.get(),
            converseHistoryApiProvider.get(),
            applicationLogoutExecutorProvider.get(),
            userRemovedExecutorProvider.get(),
            fileInteractorProvider.get(),
            publishSubjectMessageDeletedEventProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, taking the same nine arguments in the same order and
   * returning the factory typed as Factory<ConverseHistoryRepository>.
   */
  public static Factory<ConverseHistoryRepository> create(
      RepositoryModule module,
      Provider<Context> contextProvider,
      Provider<AuthHolder> authHolderProvider,
      Provider<ExceptionMapper> exceptionMapperProvider,
      Provider<ConverseHistoryApi> converseHistoryApiProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider,
      Provider<FileInteractor> fileInteractorProvider,
      Provider<PublishSubject<MessageDeletedEvent>> publishSubjectMessageDeletedEventProvider) {
    return new RepositoryModule_ProvideConverseHistoryRepositoryFactory(
        module,
        contextProvider,
        authHolderProvider,
        exceptionMapperProvider,
        converseHistoryApiProvider,
        applicationLogoutExecutorProvider,
        userRemovedExecutorProvider,
        fileInteractorProvider,
        publishSubjectMessageDeletedEventProvider);
  }

  /**
   * Proxies {@link RepositoryModule#provideConverseHistoryRepository(Context, AuthHolder,
   * ExceptionMapper, ConverseHistoryApi, ApplicationLogoutExecutor, UserRemovedExecutor,
   * FileInteractor, PublishSubject)}.
   */
  public static ConverseHistoryRepository proxyProvideConverseHistoryRepository(
      RepositoryModule instance,
      Context context,
      AuthHolder authHolder,
      ExceptionMapper exceptionMapper,
      ConverseHistoryApi converseHistoryApi,
      ApplicationLogoutExecutor applicationLogoutExecutor,
      UserRemovedExecutor userRemovedExecutor,
      FileInteractor fileInteractor,
      PublishSubject<MessageDeletedEvent> messageDeletedEventPublishSubject) {
    // Unlike get(), this path has no null check, so whatever the module method returns, null
    // included, reaches the caller unchanged.
    return instance.provideConverseHistoryRepository(
        context,
        authHolder,
        exceptionMapper,
        converseHistoryApi,
        applicationLogoutExecutor,
        userRemovedExecutor,
        fileInteractor,
        messageDeletedEventPublishSubject);
  }
}
