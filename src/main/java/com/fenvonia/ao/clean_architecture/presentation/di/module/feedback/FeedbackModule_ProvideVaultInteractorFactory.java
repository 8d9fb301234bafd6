/*
 * Supplies FeedbackInteractor instances for a Dagger component by passing a FeedbackRepository
 * from its provider to FeedbackModule.provideVaultInteractor. Each get call fetches the
 * repository, calls that module method and throws if it returns null. create wraps the
 * constructor, and the static proxy calls the module method directly with a repository the caller
 * holds. FeedbackModule_ProvideFeedbackPresenterFactory takes this same FeedbackInteractor type as
 * its first dependency.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.feedback;

import com.fenvonia.ao.clean_architecture.domain.feedback.FeedbackInteractor;
import com.fenvonia.ao.clean_architecture.domain.feedback.FeedbackRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedbackModule_ProvideVaultInteractorFactory
    implements Factory<FeedbackInteractor> {
  private final FeedbackModule module;

  private final Provider<FeedbackRepository> feedbackRepositoryProvider;

  public FeedbackModule_ProvideVaultInteractorFactory(
      FeedbackModule module, Provider<FeedbackRepository> feedbackRepositoryProvider) {
    this.module = module;
    this.feedbackRepositoryProvider = feedbackRepositoryProvider;
  }

  @Override
  public FeedbackInteractor get() {
    // A null from the module method triggers a NullPointerException with the message below, rather
    // than passing null on to dependents such as the feedback presenter.
    return Preconditions.checkNotNull(
        module.provideVaultInteractor(feedbackRepositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedbackInteractor> create(
      FeedbackModule module, Provider<FeedbackRepository> feedbackRepositoryProvider) {
    return new FeedbackModule_ProvideVaultInteractorFactory(module, feedbackRepositoryProvider);
  }

  /**
   * Proxies {@link FeedbackModule#provideVaultInteractor(FeedbackRepository)}.
   */
  public static FeedbackInteractor proxyProvideVaultInteractor(
      FeedbackModule instance, FeedbackRepository feedbackRepository) {
    return instance.provideVaultInteractor(feedbackRepository);
  }
}
