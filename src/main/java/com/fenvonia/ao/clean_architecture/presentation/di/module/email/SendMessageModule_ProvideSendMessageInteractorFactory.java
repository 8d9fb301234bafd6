/*
 * Creates SendMessageInteractor instances for a Dagger component by passing a LocalFileRepository
 * from its provider to SendMessageModule.provideSendMessageInteractor. Each get call asks the
 * provider again and throws if the module returns null. create builds the factory from a module
 * and a provider, and the static proxy calls the module method directly with a repository already
 * in hand. The factory caches nothing; each get call yields whatever the module returns.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.email;

import com.fenvonia.ao.clean_architecture.domain.email.SendMessageInteractor;
import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SendMessageModule_ProvideSendMessageInteractorFactory
    implements Factory<SendMessageInteractor> {
  private final SendMessageModule module;

  private final Provider<LocalFileRepository> localFileRepositoryProvider;

  public SendMessageModule_ProvideSendMessageInteractorFactory(
      SendMessageModule module, Provider<LocalFileRepository> localFileRepositoryProvider) {
    this.module = module;
    this.localFileRepositoryProvider = localFileRepositoryProvider;
  }

  @Override
  public SendMessageInteractor get() {
    // Throws a NullPointerException carrying this message when the module method returns null.
    return Preconditions.checkNotNull(
        module.provideSendMessageInteractor(localFileRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SendMessageInteractor> create(
      SendMessageModule module, Provider<LocalFileRepository> localFileRepositoryProvider) {
    return new SendMessageModule_ProvideSendMessageInteractorFactory(
        module, localFileRepositoryProvider);
  }

  /** Proxies {@link SendMessageModule#provideSendMessageInteractor(LocalFileRepository)}. */
  public static SendMessageInteractor proxyProvideSendMessageInteractor(
      SendMessageModule instance, LocalFileRepository localFileRepository) {
    return instance.provideSendMessageInteractor(localFileRepository);
  }
}
