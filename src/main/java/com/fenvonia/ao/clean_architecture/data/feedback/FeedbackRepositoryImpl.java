/*
 * Sends user feedback to the server as a multipart form and reports the outcome as a Completable.
 * sendFeedback builds the form with composeFeedbackReport, which reads the token and username from
 * the inherited mAuthHolder and serializes an ApiFeedbackReport to JSON. It then hands the form to
 * FeedbackApi. A serialization failure and any error from the request both go through the base
 * class's handleCompletableRequestHttpError, so callers see a single error path.
 */
package com.fenvonia.ao.clean_architecture.data.feedback;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.clean_architecture.data.BaseHttpRepository;
import com.fenvonia.ao.clean_architecture.data.net.AuthHolder;
import com.fenvonia.ao.clean_architecture.data.net.ExceptionMapper;
import com.fenvonia.ao.clean_architecture.data.net.api.FeedbackApi;
import com.fenvonia.ao.clean_architecture.domain.feedback.FeedbackRepository;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fasterxml.jackson.core.JsonProcessingException;

import io.reactivex.Completable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FeedbackRepositoryImpl extends BaseHttpRepository implements FeedbackRepository {
    private final FeedbackApi api;

    public FeedbackRepositoryImpl(Context context, FeedbackApi api, AuthHolder authHolder,
                                  ExceptionMapper mapper, ApplicationLogoutExecutor applicationLogoutExecutor,
                                  UserRemovedExecutor userRemovedExecutor) {
        super(context, authHolder, mapper, applicationLogoutExecutor, userRemovedExecutor);
        this.api = api;
    }

    @Override
    public Completable sendFeedback(@NonNull final String subject, @NonNull final String feedback) {
        try {
            // composeFeedbackReport runs here, when sendFeedback is called and not on
            // subscription. A JSON failure is therefore thrown synchronously and has to be caught
            // below rather than inside the stream.
            return api.sendFeedback(composeFeedbackReport(subject, feedback))
                    .onErrorResumeNext(error -> handleCompletableRequestHttpError(error));
        } catch (JsonProcessingException e) {
            return handleCompletableRequestHttpError(e);
        }
    }

    private RequestBody composeFeedbackReport(@NonNull String subject,
                                              @NonNull String feedback) throws JsonProcessingException {
        ApiFeedbackReport report = new ApiFeedbackReport();
        report.type = "User generated";
        report.appType = getAppType();
        report.appVersion = "5.7.9";
        report.subject = subject;
        report.body = feedback;

        // The outer form field "type" is always "general", while the serialized report carries its
        // own type, "User generated". The whole report travels as one JSON text field.
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("AuthToken", mAuthHolder.getToken())
                .addFormDataPart("UserName", mAuthHolder.getUsername())
                .addFormDataPart("type", "general")
                .addFormDataPart("report", AOApplication.getJsonParser().writeValueAsString(report))
                .build();
    }

    private String getAppType() {
        if ("chatfoss".equals("dev")) {
            return "AON";
        }
        return "chatfoss".toUpperCase();
    }
}
