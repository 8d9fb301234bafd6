/*
 * Authorization failure that carries, besides the detail text, the LogoutReason given at
 * construction, which getReasonID returns and which is never reassigned.
 */
package com.fenvonia.ao.clean_architecture.domain.exceptions;

import android.support.annotation.NonNull;

import com.fenvonia.ao.io.models.user.LogoutReason;

public class UserNotAuthorizedException extends DefaultException {
	private final LogoutReason reasonID;

	public UserNotAuthorizedException(@NonNull final String details, @NonNull final LogoutReason reasonID) {
		super(details);
		this.reasonID = reasonID;
	}

	@NonNull
	public LogoutReason getReasonID() {
		return reasonID;
	}
}
