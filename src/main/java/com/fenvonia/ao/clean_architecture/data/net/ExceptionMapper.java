/*
 * Turns network failures into the app's DefaultException family, carrying text to show the user.
 * HTTP errors have their JSON error body parsed into ApiResultError and are mapped by status code
 * and server flags, while timeouts and other non-HTTP throwables get fixed messages. A separate
 * entry point maps local PIN check failures raised by AuthHolder.
 */
package com.fenvonia.ao.clean_architecture.data.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenvonia.ao.clean_architecture.data.auth.entities.LocalPinCodeValidationException;
import com.fenvonia.ao.clean_architecture.data.net.entity.ApiResultError;
import com.fenvonia.ao.clean_architecture.data.net.entity.ApiVerifyCodeError;
import com.fenvonia.ao.clean_architecture.domain.exceptions.DefaultException;
import com.fenvonia.ao.clean_architecture.domain.exceptions.NoInternetException;
import com.fenvonia.ao.clean_architecture.domain.exceptions.UrlNotFoundException;
import com.fenvonia.ao.clean_architecture.domain.exceptions.UserNotAuthorizedException;
import com.fenvonia.ao.clean_architecture.domain.exceptions.UserRemovedFromRelationException;
import com.fenvonia.ao.clean_architecture.domain.exceptions.VerifyCodeException;
import com.fenvonia.ao.clean_architecture.presentation.auth.security_code.entities.UserEditVerifyField;
import com.fenvonia.ao.io.models.user.LogoutReason;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.HttpException;

public class ExceptionMapper {

    private final Context mContext;
    private final ObjectMapper mObjectMapper;

    /**
     * User-facing fallback messages, used when the server gives no usable text.
     */
    private static final String NO_INTERNET = "Network unavailable. Please check your connection.";
    private static final String UNKNOWN_ERROR = "Unknown error";
    private static final String UNPROCESSED_OPERATION = "Operation cannot be processed";
    private static final String SERVER_IS_UNAVAILABLE = "The server is unavailable. Please try again later or update the application.";
    private static final String NO_SUCH_ELEMENT = "Server return wrong data. Please try later.";
    private static final String SOMETHING_WENT_WRONG = "Something wrong with server. Please try later.";
    private static final String CAN_NOT_ACCESS_SECURE_SERVER = "Cannot Access Secure Server";
    private static final String SERVER_PIN_CODE_VERIFICATION_ERROR = "The entered PIN is not valid";

    public ExceptionMapper(Context context, ObjectMapper objectMapper) {
        mContext = context;
        mObjectMapper = objectMapper;
    }

    @NonNull
    public DefaultException transformHttpToDomain(@NonNull Throwable throwable) {
        // Any throwable that is neither an HttpException nor a timeout is reported as no internet.
        // Only IOException, raised while reading or parsing the error body, is caught here.
        try {
            if (throwable instanceof HttpException) {
                return transformHttpException(((HttpException) throwable));
            } else if (throwable instanceof SocketTimeoutException) {
                return new DefaultException(CAN_NOT_ACCESS_SECURE_SERVER);
            } else {
                return new NoInternetException(NO_INTERNET);
            }
        } catch (IOException e) {
            return new DefaultException(SOMETHING_WENT_WRONG);
        }
    }

    @NonNull
    private DefaultException transformHttpException(@NonNull HttpException httpException) throws IOException {
        // The body is read and parsed before the status is checked, so even a 404 needs a JSON
        // error body; if reading or parsing fails, the caller returns SOMETHING_WENT_WRONG.
        String responseBodyString = httpException.response().errorBody().string();
        ApiResultError error = mObjectMapper.readValue(responseBodyString, ApiResultError.class);
        String errorMsg = error.errorMsg != null ? error.errorMsg : UNKNOWN_ERROR;
        if (httpException.code() == 401) {
            // The logout reason is looked up from the server's tokenExpiredReasonInd.
            return new UserNotAuthorizedException(errorMsg, LogoutReason.getReasonID(error.tokenExpiredReasonInd));
        } else if (httpException.code() == 404) {
            return new UrlNotFoundException(SERVER_IS_UNAVAILABLE);
        } else if (httpException.code() == 422) {
            // Starts from the server message, or UNPROCESSED_OPERATION when there is none, and is
            // used only when no relationship removal is detected.
            StringBuilder sb = new StringBuilder(error.errorMsg != null ? error.errorMsg : UNPROCESSED_OPERATION);
            // A message containing "is not in relationship" means the user was removed, and the
            // relationship id is taken from its last word.
            if (!TextUtils.isEmpty(error.errorMsg) && error.errorMsg.contains("is not in relationship")) {
                return new UserRemovedFromRelationException(error.errorMsg, getRelationshipId(error.errorMsg));
            } else {
                // Only the first field error is appended, after a space: "Invalid input" with a
                // first field error "Name required" becomes "Invalid input Name required".
                if (error.fieldErrors != null && !error.fieldErrors.isEmpty()) {
                    sb.append(" ");
                    sb.append(error.fieldErrors.get(0).error);
                }
                return new DefaultException(sb.toString());
            }
        } else if (httpException.code() == 500) {
            if (!TextUtils.isEmpty(error.errorMsg) && error.errorMsg.contains("is not in relationship")) {
                return new UserRemovedFromRelationException(error.errorMsg, getRelationshipId(error.errorMsg));
            } else {
                boolean newCodeRequested = error.askNewCodeFlag != null && error.askNewCodeFlag.equals("Y");
                // Checks run in order, so a present verifyCodeErrors list wins over any
                // reasonCode. Reason codes CF, RN and US each build a VerifyCodeException with
                // different arguments, and anything else keeps the server message in a
                // DefaultException.
                if (error.verifyCodeErrors != null) {
                    return createVerifyCodeException(errorMsg, error.verifyCodeErrors, newCodeRequested);
                } else if (error.reasonCode != null && error.reasonCode.equals("CF")) {
                    return new VerifyCodeException(errorMsg, newCodeRequested, false);
                } else if (error.reasonCode != null && error.reasonCode.equals("RN")) {
                    return new VerifyCodeException(errorMsg, false, true);
                } else if (error.reasonCode != null && error.reasonCode.equals("US")) {
                    return new VerifyCodeException(errorMsg, true);
                } else {
                    return new DefaultException(errorMsg);
                }
            }
        } else {
            // Any other status drops the server message and returns the generic
            // SOMETHING_WENT_WRONG text.
            return new DefaultException(SOMETHING_WENT_WRONG);
        }
    }

    @NonNull
    private String getRelationshipId(@NonNull String errorMsg) {
        // Returns the text after the last space: "User 7 is not in relationship 123" gives "123".
        // With no space, lastIndexOf gives -1 and the whole message is returned.
        int relationshipIdIndex = errorMsg.lastIndexOf(" ");
        return errorMsg.substring(relationshipIdIndex + 1);
    }

    @NonNull
    public DefaultException transformLocalPinValidationException(LocalPinCodeValidationException e) {
        // pinCodeExisted true means a saved PIN did not match, shown as an invalid PIN; false
        // means no PIN was saved locally, reported as no internet.
        if (e.pinCodeExisted) {
            return new DefaultException(SERVER_PIN_CODE_VERIFICATION_ERROR);
        } else {
            return new NoInternetException(NO_INTERNET);
        }

    }

    private VerifyCodeException createVerifyCodeException(String errorMsg, List<ApiVerifyCodeError> verifyCodeErrors, boolean newCodeRequested) {
        // Maps each server verify entry to its field by verifyIdent; unrecognised identifiers are
        // skipped, and a repeated identifier keeps the last message.
        Map<UserEditVerifyField, String> verifyCodeMap = new HashMap<>();
        for (ApiVerifyCodeError apiVerifyCodeError : verifyCodeErrors) {
            switch (apiVerifyCodeError.verifyIdent) {
                case "EmailAddress":
                    verifyCodeMap.put(UserEditVerifyField.EMAIL, apiVerifyCodeError.verifyErrorMsg);
                    break;
                case "MobileNumber":
                    verifyCodeMap.put(UserEditVerifyField.MOBILE, apiVerifyCodeError.verifyErrorMsg);
                    break;
                case "SecondEmailAddr":
                    verifyCodeMap.put(UserEditVerifyField.SECOND_EMAIL, apiVerifyCodeError.verifyErrorMsg);
                    break;
            }
        }
        return new VerifyCodeException(errorMsg, verifyCodeMap, newCodeRequested);
    }

}
