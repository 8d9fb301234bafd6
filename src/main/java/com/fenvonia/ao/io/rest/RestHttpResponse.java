/*
 * Immutable result of one HTTP exchange; the client builds it and the exception classes carry it
 * so handlers can read the status and body.
 */
package com.fenvonia.ao.io.rest;

/**
 * Status code, reason phrase and body text of one HTTP response.
 */
public class RestHttpResponse {

    /**
     * Numeric status, e.g. 401 or 500, which decides the exception raised.
     */
    private final int statusCode;
    private final String statusReason;
    /**
     * Full body as text; for error statuses it holds the server's error.
     */
    private final String response;

    public RestHttpResponse(int statusCode, String statusReason, String response) {
        this.statusCode = statusCode;
        this.statusReason = statusReason;
        this.response = response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusReason() {
        return statusReason;
    }

    public String getResponse() {
        return response;
    }
}
