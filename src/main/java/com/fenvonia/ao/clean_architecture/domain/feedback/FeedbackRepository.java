/*
 * Abstracts the data-side operation that delivers a feedback message and a contact, signalling
 * completion or an error.
 */
package com.fenvonia.ao.clean_architecture.domain.feedback;

import android.support.annotation.NonNull;

import io.reactivex.Completable;

public interface FeedbackRepository {

    Completable sendFeedback(@NonNull String message, @NonNull String contact);
}
