/*
 * Builds a ChatPresenter from a PublishSubject of PreviewFileAction, a ChatRepository and a
 * ChatInteractor, each fetched from its provider when get() runs. The module method makes the
 * presenter, and this class adds only the null check. If the subject provider hands back one
 * instance, every presenter built here receives that same subject object.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.chat;

import com.fenvonia.ao.clean_architecture.domain.chat.ChatInteractor;
import com.fenvonia.ao.clean_architecture.domain.chat.ChatRepository;
import com.fenvonia.ao.clean_architecture.presentation.chat.ChatPresenter;
import com.fenvonia.ao.clean_architecture.presentation.preview.entity.PreviewFileAction;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class ChatModule_ProvideChatPresenterFactory implements Factory<ChatPresenter> {
  private final ChatModule module;

  /**
   * Typed with the full generic PublishSubject<PreviewFileAction>, so only a provider of exactly
   * that parameterization can be wired in.
   */
  private final Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<ChatInteractor> chatInteractorProvider;

  public ChatModule_ProvideChatPresenterFactory(
      ChatModule module,
      Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<ChatInteractor> chatInteractorProvider) {
    this.module = module;
    this.publishSubjectProvider = publishSubjectProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.chatInteractorProvider = chatInteractorProvider;
  }

  @Override
  public ChatPresenter get() {
    // Fetches the subject, then the repository, then the interactor. A null module result surfaces
    // as NullPointerException, and no instance is kept between calls.
    return Preconditions.checkNotNull(
        module.provideChatPresenter(
            publishSubjectProvider.get(), chatRepositoryProvider.get(), chatInteractorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor that returns the Factory interface type.
   */
  public static Factory<ChatPresenter> create(
      ChatModule module,
      Provider<PublishSubject<PreviewFileAction>> publishSubjectProvider,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<ChatInteractor> chatInteractorProvider) {
    return new ChatModule_ProvideChatPresenterFactory(
        module, publishSubjectProvider, chatRepositoryProvider, chatInteractorProvider);
  }

  /** Proxies {@link ChatModule#provideChatPresenter(PublishSubject, ChatRepository, ChatInteractor)}. */
  public static ChatPresenter proxyProvideChatPresenter(
      ChatModule instance,
      PublishSubject<PreviewFileAction> previewFileActionPublishSubject,
      ChatRepository chatRepository,
      ChatInteractor interactor) {
    // Passes the arguments straight through and returns the module's result unchecked.
    return instance.provideChatPresenter(previewFileActionPublishSubject, chatRepository, interactor);
  }
}
