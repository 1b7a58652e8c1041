/* Stand-in for the Rdio Android SDK's authorisation failure. */
package com.rdio.android.api.services;

public class RdioAuthorisationException extends Exception {
	public RdioAuthorisationException(String message) {
		super(message);
	}
}
