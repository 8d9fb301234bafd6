/*
 * Exception for a rejected request that builds its message the same way as HttpResponseException.
 * It also offers a readable text taken from the JSON error body.
 */
package com.fenvonia.ao.io.rest.exception;

import android.text.TextUtils;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.io.models.ResultError;
import com.fenvonia.ao.io.rest.RestHttpResponse;

import java.io.IOException;

public class UnprocessableEntityException extends BaseRequestException {

    private static final long serialVersionUID = 7163214367774849222L;

    private RestHttpResponse response;


    public UnprocessableEntityException(RestHttpResponse response) {
        super(computeMessageBuffer(response));

        this.response = response;
    }

    public static String computeMessageBuffer(RestHttpResponse response) {
        StringBuilder builder = new StringBuilder();
        int status = response.getStatusCode();
        if (status != 0) {
            builder.append(status);
        }
        String message = response.getStatusReason();
        if (message != null) {
            if (status != 0) {
                builder.append(' ');
            }
            builder.append(message);
        }
        if(response.getResponse() != null) {
            builder.append(' ');
            builder.append(response.getResponse());
        }
        return builder.toString();
    }

    /**
     * Starts from a fixed default, replaces it with errorMsg when that is non-empty, then appends
     * the first field error after a space. For example, errorMsg "Invalid" with field error "name
     * required" gives "Invalid name required". An IOException leaves the default, and an empty
     * errorMsg with field errors gives the default plus the field error.
     */
    public String getErrorMessage(){
        ResultError resultError;
        StringBuilder errorMessage = new StringBuilder("Operation cannot be processed");
        try {
            resultError = AOApplication.getJsonParser().readValue(response.getResponse(), ResultError.class);
            if(!TextUtils.isEmpty(resultError.errorMsg)) {
                errorMessage = new StringBuilder(resultError.errorMsg);
            }
            // Only the first field error is shown; any later ones are dropped.
            if(resultError.fieldErrors != null && !resultError.fieldErrors.isEmpty()){
                errorMessage.append(" ");
                errorMessage.append(resultError.fieldErrors.get(0).error);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return errorMessage.toString();
    }
}
