/*
 * Produces a ChatInteractor by resolving a ChatRepository, a FileInteractor and a
 * LocalFileRepository from their providers and handing them to ChatModule.provideChatInteractor.
 * The module and the providers are fixed when the factory is constructed. get() may be called many
 * times, and each call resolves all three dependencies again.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.chat;

import com.fenvonia.ao.clean_architecture.domain.chat.ChatInteractor;
import com.fenvonia.ao.clean_architecture.domain.chat.ChatRepository;
import com.fenvonia.ao.clean_architecture.domain.file.FileInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ChatModule_ProvideChatInteractorFactory implements Factory<ChatInteractor> {
  /**
   * Holds the actual construction logic; this class only forwards to it.
   */
  private final ChatModule module;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<FileInteractor> fileInteractorProvider;

  private final Provider<LocalFileRepository> localFileRepositoryProvider;

  public ChatModule_ProvideChatInteractorFactory(
      ChatModule module,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<FileInteractor> fileInteractorProvider,
      Provider<LocalFileRepository> localFileRepositoryProvider) {
    this.module = module;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.fileInteractorProvider = fileInteractorProvider;
    this.localFileRepositoryProvider = localFileRepositoryProvider;
  }

  @Override
  public ChatInteractor get() {
    // Dependencies are fetched in parameter order: repository, file interactor, then local file
    // repository. Nothing is kept between calls, so the @FragmentScope on the module method plays
    // no part inside this class. A null from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideChatInteractor(
            chatRepositoryProvider.get(), fileInteractorProvider.get(), localFileRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns the factory typed as Factory<ChatInteractor>, the same object the public constructor
   * would create.
   */
  public static Factory<ChatInteractor> create(
      ChatModule module,
      Provider<ChatRepository> chatRepositoryProvider,
      Provider<FileInteractor> fileInteractorProvider,
      Provider<LocalFileRepository> localFileRepositoryProvider) {
    return new ChatModule_ProvideChatInteractorFactory(
        module, chatRepositoryProvider, fileInteractorProvider, localFileRepositoryProvider);
  }

  /** Proxies {@link ChatModule#provideChatInteractor(ChatRepository, FileInteractor, LocalFileRepository)}. */
  public static ChatInteractor proxyProvideChatInteractor(
      ChatModule instance,
      ChatRepository chatRepository,
      FileInteractor fileInteractor,
      LocalFileRepository localFileRepository) {
    // Calls the module with instances the caller supplies and applies no null check.
    return instance.provideChatInteractor(chatRepository, fileInteractor, localFileRepository);
  }
}
