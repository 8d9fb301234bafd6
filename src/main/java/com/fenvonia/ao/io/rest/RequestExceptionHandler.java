/*
 * Turns an exception from a REST call into an app-level reaction. Depending on the exception type,
 * it posts a bus event for the UI, logs the user out after an unauthorized response, or removes a
 * relationship. handleException tests the exception types in a fixed order, and the request code
 * changes how some events are posted. Codes 97 and 86 change failure handling, and code 11 picks a
 * different cancel message.
 */
package com.fenvonia.ao.io.rest;

import android.content.Context;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.R;
import com.fenvonia.ao.clean_architecture.domain.exceptions.UserNotAuthorizedException;
import com.fenvonia.ao.clean_architecture.presentation.ApplicationLogoutExecutor;
import com.fenvonia.ao.clean_architecture.presentation.UserRemovedExecutor;
import com.fenvonia.ao.eventbus.BusProvider;
import com.fenvonia.ao.eventbus.FailedResultEvent;
import com.fenvonia.ao.eventbus.NetworkConnectionErrorEvent;
import com.fenvonia.ao.eventbus.RelationshipFavoriteIndexErrorEvent;
import com.fenvonia.ao.eventbus.RequestCanceledEvent;
import com.fenvonia.ao.eventbus.UrlNotFoundEvent;
import com.fenvonia.ao.io.models.ResultError;
import com.fenvonia.ao.io.models.user.LogoutReason;
import com.fenvonia.ao.io.rest.exception.CancelRequestException;
import com.fenvonia.ao.io.rest.exception.HandledServerErrorException;
import com.fenvonia.ao.io.rest.exception.ServerErrorException;
import com.fenvonia.ao.io.rest.exception.UnprocessableEntityException;
import com.fenvonia.ao.io.rest.exception.UrlNotFoundException;
import com.fenvonia.ao.io.rest.exception.UserRemovedFromRelationException;
import com.fenvonia.ao.io.rest.exception.UserUnauthorizedException;
import com.fenvonia.ao.services.AOService;
import com.fenvonia.ao.utils.UserController;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class RequestExceptionHandler {
    private final static String TAG = AOService.class.getSimpleName();
    private AOApplication mContext;
    private final ApplicationLogoutExecutor applicationLogoutExecutor;
    private final UserRemovedExecutor userRemovedExecutor;

    public RequestExceptionHandler(Context context, ApplicationLogoutExecutor applicationLogoutExecutor, UserRemovedExecutor userRemovedExecutor) {
        // The cast needs the application context to be an AOApplication, which supplies
        // getLocalisedString for the messages below.
        this.mContext = (AOApplication) context.getApplicationContext();
        this.applicationLogoutExecutor = applicationLogoutExecutor;
        this.userRemovedExecutor = userRemovedExecutor;
    }

    /**
     * SocketTimeoutException, UnknownHostException and SSLException are all IOExceptions. They
     * must therefore be tested before the plain IOException branch, or they would fall into it and
     * get the generic connection message.
     */
    public void handleException(Exception exception, int requestCode) {
        if (exception instanceof UserUnauthorizedException) {
            onNotAuthorized(((UserUnauthorizedException) exception));

        } else if (exception instanceof UserRemovedFromRelationException) {
            userRemovedExecutor.removeRelationshipByHttpException(((UserRemovedFromRelationException) exception).relId);

        } else if (exception instanceof UrlNotFoundException) {
            onUrlNotFound();

        } else if (exception instanceof UnprocessableEntityException) {
            onFailedResult(requestCode, ((UnprocessableEntityException) exception).getErrorMessage());

        } else if (exception instanceof HandledServerErrorException) {
            onFailedResult(requestCode, ((HandledServerErrorException) exception).getResponseError().errorMsg);

        } else if (exception instanceof ServerErrorException) {
            onFailedResult(requestCode, mContext.getLocalisedString(R.string.n_something_wrong_error));

        } else if (exception instanceof SocketTimeoutException) {
            onFailedResult(requestCode, mContext.getLocalisedString(R.string.n_server_access_error));

        } else if (exception instanceof CancelRequestException) {
            onRequestCanceled(getRequestCanceledMessage(requestCode));

        } else if (exception instanceof UnknownHostException || exception instanceof SSLException) {
            onNetworkDown(requestCode);

        } else if (exception instanceof IOException) {
            // An IOException whose message contains "Canceled" is reported as a cancellation
            // rather than a failure. A null message skips this check.
            if (exception.getMessage() != null && exception.getMessage().contains("Canceled")) {
                onRequestCanceled(getRequestCanceledMessage(requestCode));

            } else {
                onFailedResult(requestCode, mContext.getLocalisedString(R.string.msg_unknown_connection_error));
                exception.printStackTrace();
            }
        } else {
            // Any exception type not matched above ends with the generic connection error message.
            onFailedResult(requestCode, mContext.getLocalisedString(R.string.msg_unknown_connection_error));
        }
    }

    private void onNetworkDown(int requestCode) {
        NetworkConnectionErrorEvent networkConnectionErrorEvent = new NetworkConnectionErrorEvent();
        // For request code 97, the network error is wrapped in a
        // RelationshipFavoriteIndexErrorEvent and posted with post. Every other code gets the bare
        // event through postSticky.
        if (requestCode == 97) {
            BusProvider.getInstance().post(new RelationshipFavoriteIndexErrorEvent(networkConnectionErrorEvent, null));

        } else {
            BusProvider.getInstance().postSticky(networkConnectionErrorEvent);
        }
    }

    private void onFailedResult(int requestCode, String message) {
        FailedResultEvent failedResultEvent = new FailedResultEvent(message);
        // Code 97 wraps the failure the same way onNetworkDown does. Code 86 posts nothing at all,
        // and every other code posts a sticky FailedResultEvent.
        if (requestCode == 97) {
            BusProvider.getInstance().post(new RelationshipFavoriteIndexErrorEvent(null, failedResultEvent));

        } else if (requestCode != 86) {
            BusProvider.getInstance().postSticky(new FailedResultEvent(message));
        }
    }

    private void onRequestCanceled(String message) {
        BusProvider.getInstance().post(new RequestCanceledEvent(message));
    }

    private void onNotAuthorized(final UserUnauthorizedException exception) {
        ResultError responseError = exception.getResponseError();
        String message = responseError.errorMsg;
        // When no user is logged in, a 401 only shows the server's error message as a failed
        // result and does not start a logout.
        if (!UserController.isUserLoggedIn()) {
            BusProvider.getInstance().postSticky(new FailedResultEvent(message));
            return;
        }

        // The logout reason is mapped from the server's tokenExpiredReasonInd, and is passed along
        // with the server message to the logout executor.
        LogoutReason reason = LogoutReason.getReasonID(responseError.tokenExpiredReasonInd);
        applicationLogoutExecutor.logoutUserAfter401(new UserNotAuthorizedException(message, reason));
    }

    private void onUrlNotFound() {
        BusProvider.getInstance().postSticky(new UrlNotFoundEvent());
    }

    /**
     * Request code 11 gets the upload-canceled text; every other code gets the default cancel
     * text.
     */
    private String getRequestCanceledMessage(int requestCode) {
        switch (requestCode) {
            case 11:
                return mContext.getLocalisedString(R.string.n_msg_file_upload_canceled);
            default:
                return mContext.getLocalisedString(R.string.n_msg_default_request_canceled);
        }
    }
}
