/*
 * Sends feedback by passing both strings unchanged to the injected FeedbackRepository, so the
 * returned Completable succeeds or fails exactly as the repository's does.
 */
package com.fenvonia.ao.clean_architecture.domain.feedback;

import android.support.annotation.NonNull;

import io.reactivex.Completable;

public class FeedbackInteractorImpl implements FeedbackInteractor {

    private final FeedbackRepository feedbackRepository;

    public FeedbackInteractorImpl(FeedbackRepository feedbackRepository) {
        this.feedbackRepository = feedbackRepository;
    }

    @Override
    public Completable sendFeedback(@NonNull String message, @NonNull String contact) {
        return feedbackRepository.sendFeedback(message, contact);
    }
}
