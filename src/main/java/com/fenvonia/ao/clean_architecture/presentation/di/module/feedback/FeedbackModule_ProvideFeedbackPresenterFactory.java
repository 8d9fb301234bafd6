/*
 * Supplies FeedbackPresenter instances for a Dagger component by combining a FeedbackInteractor
 * and a ResourceManager, each taken from its own provider, through
 * FeedbackModule.provideFeedbackPresenter. create builds the factory from the module and both
 * providers. Every get call requests fresh values from them in that order, calls the module and
 * throws if it returns null. The static proxy calls the module method on values supplied by the
 * caller, with no null check.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.feedback;

import com.fenvonia.ao.clean_architecture.domain.feedback.FeedbackInteractor;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.feedback.FeedbackPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedbackModule_ProvideFeedbackPresenterFactory
    implements Factory<FeedbackPresenter> {
  private final FeedbackModule module;

  /**
   * The sibling factory in this package builds this FeedbackInteractor type through
   * FeedbackModule.provideVaultInteractor.
   */
  private final Provider<FeedbackInteractor> feedbackInteractorProvider;

  private final Provider<ResourceManager> resourceManagerProvider;

  public FeedbackModule_ProvideFeedbackPresenterFactory(
      FeedbackModule module,
      Provider<FeedbackInteractor> feedbackInteractorProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    this.module = module;
    this.feedbackInteractorProvider = feedbackInteractorProvider;
    this.resourceManagerProvider = resourceManagerProvider;
  }

  @Override
  public FeedbackPresenter get() {
    // The interactor is requested before the resource manager, matching the module method's
    // parameter order.
    return Preconditions.checkNotNull(
        module.provideFeedbackPresenter(
            feedbackInteractorProvider.get(), resourceManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedbackPresenter> create(
      FeedbackModule module,
      Provider<FeedbackInteractor> feedbackInteractorProvider,
      Provider<ResourceManager> resourceManagerProvider) {
    return new FeedbackModule_ProvideFeedbackPresenterFactory(
        module, feedbackInteractorProvider, resourceManagerProvider);
  }

  /**
   * Proxies {@link FeedbackModule#provideFeedbackPresenter(FeedbackInteractor,
   * ResourceManager)}.
   */
  public static FeedbackPresenter proxyProvideFeedbackPresenter(
      FeedbackModule instance,
      FeedbackInteractor feedbackInteractor,
      ResourceManager resourceManager) {
    return instance.provideFeedbackPresenter(feedbackInteractor, resourceManager);
  }
}
