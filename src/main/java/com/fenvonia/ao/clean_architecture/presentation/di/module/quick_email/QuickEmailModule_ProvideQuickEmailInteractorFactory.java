/*
 * Wraps QuickEmailModule.provideQuickEmailInteractor in a Provider-based factory. The factory
 * stores the module and three repository providers. On each get() it resolves them, builds the
 * interactor through the module and refuses a null result. create and the static proxy give
 * alternate entry points, one building the factory and one calling the module with values already
 * in hand.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.quick_email;

import com.fenvonia.ao.clean_architecture.domain.file.LocalFileRepository;
import com.fenvonia.ao.clean_architecture.domain.invite.InviteRepository;
import com.fenvonia.ao.clean_architecture.domain.quick_email.QuickEmailInteractor;
import com.fenvonia.ao.clean_architecture.domain.quick_email.QuickEmailRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class QuickEmailModule_ProvideQuickEmailInteractorFactory
    implements Factory<QuickEmailInteractor> {

  /**
   * The module instance whose method get() delegates to; the factory adds no logic of its own
   * around it.
   */
  private final QuickEmailModule module;

  /**
   * Queried afresh on every get(), so whether the same repository comes back depends only on how
   * that provider is scoped.
   */
  private final Provider<QuickEmailRepository> quickEmailRepositoryProvider;

  private final Provider<LocalFileRepository> localFileRepositoryProvider;

  private final Provider<InviteRepository> inviteRepositoryProvider;

  /**
   * Stores the module and providers without calling them or checking for null; a null here only
   * fails, with a NullPointerException, when get() runs.
   */
  public QuickEmailModule_ProvideQuickEmailInteractorFactory(
      QuickEmailModule module,
      Provider<QuickEmailRepository> quickEmailRepositoryProvider,
      Provider<LocalFileRepository> localFileRepositoryProvider,
      Provider<InviteRepository> inviteRepositoryProvider) {
    this.module = module;
    this.quickEmailRepositoryProvider = quickEmailRepositoryProvider;
    this.localFileRepositoryProvider = localFileRepositoryProvider;
    this.inviteRepositoryProvider = inviteRepositoryProvider;
  }

  @Override
  public QuickEmailInteractor get() {
    // Resolves the email, local-file and invite repositories in that order, then builds the
    // interactor. checkNotNull throws a NullPointerException with the given message if the module
    // returns null, so callers never receive a null interactor.
    return Preconditions.checkNotNull(
        module.provideQuickEmailInteractor(
            quickEmailRepositoryProvider.get(),
            localFileRepositoryProvider.get(),
            inviteRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, but returns the Factory interface so callers stay independent
   * of this class.
   */
  public static Factory<QuickEmailInteractor> create(
      QuickEmailModule module,
      Provider<QuickEmailRepository> quickEmailRepositoryProvider,
      Provider<LocalFileRepository> localFileRepositoryProvider,
      Provider<InviteRepository> inviteRepositoryProvider) {
    return new QuickEmailModule_ProvideQuickEmailInteractorFactory(
        module, quickEmailRepositoryProvider, localFileRepositoryProvider, inviteRepositoryProvider);
  }

  /**
   * Proxies {@link QuickEmailModule#provideQuickEmailInteractor(QuickEmailRepository,
   * LocalFileRepository, InviteRepository)}.
   */
  public static QuickEmailInteractor proxyProvideQuickEmailInteractor(
      QuickEmailModule instance,
      QuickEmailRepository quickEmailRepository,
      LocalFileRepository localFileRepository,
      InviteRepository inviteRepository) {
    // Skips the providers and the null check: the caller supplies the repositories directly and
    // gets whatever the module returns.
    return instance.provideQuickEmailInteractor(
        quickEmailRepository, localFileRepository, inviteRepository);
  }
}
