/*
 * Adapts PubnubEventModule.providePubnubEventRepository to the javax.inject Provider interface.
 * The factory holds the module and one Provider per parameter. Each get() call pulls a value from
 * every provider, calls the module method and rejects a null result. get() itself caches nothing,
 * so any reuse under the scope has to come from whoever holds this factory. create is a static way
 * to build the factory, and proxyProvidePubnubEventRepository calls the module method directly
 * with ready values.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.pubnub_event;

import android.content.Context;

import com.fenvonia.ao.clean_architecture.domain.data_source.UserRelationshipDataSource;
import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.pubnub_event.PubnubEventRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.eventbus.msgevents.MessageDeletedEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class PubnubEventModule_ProvidePubnubEventRepositoryFactory implements Factory<PubnubEventRepository> {

  /**
   * The module whose provide method get() calls, so any state in that module instance is what the
   * repository is built from.
   */
  private final PubnubEventModule module;

  /**
   * Providers are only stored; none is queried until get() runs, and every get() call queries all
   * six again.
   */
  private final Provider<Context> contextProvider;

  private final Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider;

  private final Provider<UserRemovedExecutor> userRemovedExecutorProvider;

  private final Provider<UserRelationshipDataSource> userRelationshipDataSourceProvider;

  private final Provider<FileInteractor> fileInteractorProvider;

  /**
   * Supplies the subject that get() passes to the repository as its last argument.
   */
  private final Provider<PublishSubject<MessageDeletedEvent>>
      messageDeletedEventPublishSubjectProvider;

  /**
   * Only stores its arguments and calls no provider, so building the factory constructs no
   * dependency. Nulls are not checked here; a null module or provider surfaces as a
   * NullPointerException on the first get().
   */
  public PubnubEventModule_ProvidePubnubEventRepositoryFactory(
      PubnubEventModule module,
      Provider<Context> contextProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider,
      Provider<UserRelationshipDataSource> userRelationshipDataSourceProvider,
      Provider<FileInteractor> fileInteractorProvider,
      Provider<PublishSubject<MessageDeletedEvent>> messageDeletedEventPublishSubjectProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.applicationLogoutExecutorProvider = applicationLogoutExecutorProvider;
    this.userRemovedExecutorProvider = userRemovedExecutorProvider;
    this.userRelationshipDataSourceProvider = userRelationshipDataSourceProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.messageDeletedEventPublishSubjectProvider = messageDeletedEventPublishSubjectProvider;
  }

  @Override
  public PubnubEventRepository get() {
    // Providers are queried in parameter order, from context to subject, so any side effects of
    // resolving them happen in that order. If the module returns null, checkNotNull throws a
    // NullPointerException carrying the given message instead of passing null on.
    return Preconditions.checkNotNull(
        module.providePubnubEventRepository(
            contextProvider.get(),
            applicationLogoutExecutorProvider.get(),
            userRemovedExecutorProvider.get(),
            userRelationshipDataSourceProvider.get(),
            fileInteractorProvider.get(),
            messageDeletedEventPublishSubjectProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Builds the factory the same way the constructor does, but returns it as the Factory interface
   * so callers need not name this class.
   */
  public static Factory<PubnubEventRepository> create(
      PubnubEventModule module,
      Provider<Context> contextProvider,
      Provider<ApplicationLogoutExecutor> applicationLogoutExecutorProvider,
      Provider<UserRemovedExecutor> userRemovedExecutorProvider,
      Provider<UserRelationshipDataSource> userRelationshipDataSourceProvider,
      Provider<FileInteractor> fileInteractorProvider,
      Provider<PublishSubject<MessageDeletedEvent>> messageDeletedEventPublishSubjectProvider) {
    return new PubnubEventModule_ProvidePubnubEventRepositoryFactory(
        module,
        contextProvider,
        applicationLogoutExecutorProvider,
        userRemovedExecutorProvider,
        userRelationshipDataSourceProvider,
        fileInteractorProvider,
        messageDeletedEventPublishSubjectProvider);
  }

  /** Proxies {@link PubnubEventModule#providePubnubEventRepository(Context, ApplicationLogoutExecutor, UserRemovedExecutor, UserRelationshipDataSource, FileInteractor, PublishSubject)}. */
  public static PubnubEventRepository proxyProvidePubnubEventRepository(
      PubnubEventModule instance,
      Context context,
      ApplicationLogoutExecutor logoutExecutor,
      UserRemovedExecutor userRemovedExecutor,
      UserRelationshipDataSource dataSource,
      FileInteractor fileInteractor,
      PublishSubject<MessageDeletedEvent> deleteSubject) {
    // Unlike get(), this applies no null check and uses no providers: the values passed in go
    // straight to the module, and its result is returned as is.
    return instance.providePubnubEventRepository(
        context, logoutExecutor, userRemovedExecutor, dataSource, fileInteractor, deleteSubject);
  }
}
