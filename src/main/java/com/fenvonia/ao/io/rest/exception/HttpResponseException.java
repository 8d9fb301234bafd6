/*
 * Turns a failed REST response into an exception whose message joins the status code, reason and
 * body. It keeps the response so that its body can later be read back as a ResultError.
 */
package com.fenvonia.ao.io.rest.exception;

import com.fenvonia.ao.AOApplication;
import com.fenvonia.ao.io.models.ResultError;
import com.fenvonia.ao.io.rest.RestHttpResponse;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

public class HttpResponseException extends BaseRequestException {

    private static final long serialVersionUID = 25886768700336261L;

    /**
     * Set only by the constructor and read by getResponseError, which parses its body.
     */
    private RestHttpResponse response;


    public HttpResponseException(RestHttpResponse response) {
        super(computeMessageBuffer(response));

        this.response = response;
    }

    /**
     * Appends each part only when it is present, and treats status 0 as absent. For example, 404
     * with "Not Found" and body "{}" gives "404 Not Found {}", while status 0 with no reason and
     * body "x" gives " x", with a leading space.
     */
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
     * Parses the body with the app's shared JSON parser. A parse, mapping or I/O failure prints
     * its stack trace and yields ResultError("Unknown error") instead, so each caught failure
     * still returns an error object.
     */
    public ResultError getResponseError(){
        ResultError error;
        try {
            error = AOApplication.getJsonParser().readValue(response.getResponse(), ResultError.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            error = new ResultError("Unknown error");
        } catch (JsonMappingException e) {
            e.printStackTrace();
            error = new ResultError("Unknown error");
        } catch (IOException e) {
            e.printStackTrace();
            error = new ResultError("Unknown error");
        }
        return error;
    }
}
