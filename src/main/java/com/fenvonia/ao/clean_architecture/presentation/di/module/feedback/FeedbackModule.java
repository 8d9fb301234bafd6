/*
 * Wires the feedback screen. The repository from the enclosing graph goes into a
 * FeedbackInteractorImpl, and the FeedbackPresenter receives that interactor along with the
 * ResourceManager. Both bindings are FragmentScope, so each component holds one presenter and one
 * interactor.
 */
package com.fenvonia.ao.clean_architecture.presentation.di.module.feedback;

import com.fenvonia.ao.clean_architecture.domain.feedback.FeedbackInteractor;
import com.fenvonia.ao.clean_architecture.domain.feedback.FeedbackInteractorImpl;
import com.fenvonia.ao.clean_architecture.domain.feedback.FeedbackRepository;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;
import com.fenvonia.ao.clean_architecture.presentation.di.scope.FragmentScope;
import com.fenvonia.ao.clean_architecture.presentation.feedback.FeedbackPresenter;

import dagger.Provides;

@dagger.Module
public class FeedbackModule {

    /**
     * Despite the name, this binds the FeedbackInteractor over the app-wide FeedbackRepository.
     */
    @Provides
    @FragmentScope
    FeedbackInteractor provideVaultInteractor(FeedbackRepository feedbackRepository) {
        return new FeedbackInteractorImpl(feedbackRepository);
    }

    @Provides
    @FragmentScope
    FeedbackPresenter provideFeedbackPresenter(FeedbackInteractor feedbackInteractor,
                                               ResourceManager resourceManager) {
        // The feedbackInteractor here is the scoped instance from provideVaultInteractor, not a
        // second one.
        return new FeedbackPresenter(feedbackInteractor, resourceManager);
    }
}
