/*
 * An HttpResponseException that also carries a relation id, fixed at construction and exposed as a
 * public final field.
 */
package com.fenvonia.ao.io.rest.exception;

import android.support.annotation.NonNull;

import com.fenvonia.ao.io.rest.RestHttpResponse;

public class UserRemovedFromRelationException extends HttpResponseException {

    @NonNull
    public final String relId;

    public UserRemovedFromRelationException(RestHttpResponse response, @NonNull String relId) {
        super(response);
        this.relId = relId;
    }
}
