/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.rls;

public class RLSRuleException extends Exception {
	public RLSRuleException() {
	}

	public RLSRuleException(String message) {
		super(message);
	}

	public RLSRuleException(String message, Throwable cause) {
		super(message, cause);
	}

	public RLSRuleException(Throwable cause) {
		super(cause);
	}
}
