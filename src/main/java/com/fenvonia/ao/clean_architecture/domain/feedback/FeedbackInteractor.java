/*
 * Declares the domain entry point for sending a feedback message together with a contact string.
 */
package com.fenvonia.ao.clean_architecture.domain.feedback;

import android.support.annotation.NonNull;

import io.reactivex.Completable;

public interface FeedbackInteractor {

    Completable sendFeedback(@NonNull String message, @NonNull String contact);

}
