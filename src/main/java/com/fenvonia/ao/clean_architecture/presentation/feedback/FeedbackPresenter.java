/*
 * Holds the feedback form's state and sends it. The subject, body and network flag are updated by
 * the view's callbacks, and after each update the Submit button state is recomputed. Submitting
 * calls the interactor off the main thread and answers with a success or error dialog.
 */
package com.fenvonia.ao.clean_architecture.presentation.feedback;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.feedback.FeedbackInteractor;
import com.fenvonia.ao.clean_architecture.presentation.BasePresenter;
import com.fenvonia.ao.clean_architecture.presentation.ResourceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FeedbackPresenter extends BasePresenter<FeedbackView> {

    private final FeedbackInteractor feedbackInteractor;
    private final ResourceManager resourceManager;
    /**
     * Starts false, so Submit stays disabled until networkStateChanged(true) is received.
     */
    private boolean isNetworkConnected;
    private String subject;
    private String body;

    public FeedbackPresenter(FeedbackInteractor feedbackInteractor,
                             ResourceManager resourceManager) {
        this.feedbackInteractor = feedbackInteractor;
        this.resourceManager = resourceManager;
        subject = "";
        body = "";
    }

    public void subjectTextChanged(@NonNull String subjectText) {
        // Trimmed, so a subject of only spaces counts as empty; the body is stored as typed, so a
        // body of spaces counts as text.
        subject = subjectText.trim();
        checkFeedbackFields();
    }

    public void bodyTextChanged(@NonNull String body) {
        this.body = body;
        checkFeedbackFields();
    }

    private void checkFeedbackFields() {
        // Enabled when either field has text and the network is up; subject "  " with body ""
        // gives disabled, and subject "Hi" with no network also gives disabled.
        if ((TextUtils.isEmpty(subject) && TextUtils.isEmpty(body))
                || !isNetworkConnected) {
            mView.setSubmitButtonEnabled(false);
        } else {
            mView.setSubmitButtonEnabled(true);
        }
    }

    public void submitClicked() {
        // Loading shows on subscribe, and doOnEvent hides it on success and error alike before the
        // complete or error dialog is shown.
        mCompositeDisposable.add(
                feedbackInteractor.sendFeedback(subject, body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(disposable -> mView.showLoading(true))
                        .doOnEvent(throwable -> mView.hideLoading(true))
                        .subscribe(this::showCompleteDialog,
                                this::showErrorDialog)
        );
    }

    private void showCompleteDialog() {
        mView.showCompleteDialog(
                R.string.misc_success_submit_feedback,
                R.string.msg_thank_for_feedback,
                R.string.misc_ok);
    }

    /**
     * The throwable is not inspected; every failure shows the same message.
     */
    private void showErrorDialog(Throwable error) {
        mView.showErrorDialog(R.string.misc_error_submit_feedback,
                R.string.security_code_msg_246,
                R.string.misc_ok);
    }

    public void networkStateChanged(boolean isNetworkConnected) {
        this.isNetworkConnected = isNetworkConnected;
        checkFeedbackFields();
    }
}
