/*
 * Separate error type for a missing internet connection, carrying only detail text.
 */
package com.fenvonia.ao.clean_architecture.domain.exceptions;

import android.support.annotation.NonNull;

public class NoInternetException extends DefaultException {

	public NoInternetException(@NonNull final String details) {
		super(details);
	}
}
