/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security;

public class PasswordPolicyException extends Exception {
	public PasswordPolicyException() {
	}

	public PasswordPolicyException(String message) {
		super(message);
	}

	public PasswordPolicyException(String message, Throwable cause) {
		super(message, cause);
	}

	public PasswordPolicyException(Throwable cause) {
		super(cause);
	}
}
