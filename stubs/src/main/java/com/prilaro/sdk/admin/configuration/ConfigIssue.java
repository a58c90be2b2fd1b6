/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.configuration;

public class ConfigIssue {
	private final boolean fatal;
	private final String errorNumber;
	private final String message;
	private final Throwable originalCause;

	public ConfigIssue(boolean fatal, String message) {
		this(fatal, null, message, null);
	}

	public ConfigIssue(boolean fatal, String errorNumber, String message, Throwable originalCause) {
		this.fatal = fatal;
		this.errorNumber = errorNumber;
		this.message = message;
		this.originalCause = originalCause;
	}

	public boolean isFatal() {
		return fatal;
	}

	public String getErrorNumber() {
		return errorNumber;
	}

	public String getMessage() {
		return message;
	}

	public Throwable getOriginalCause() {
		return originalCause;
	}
}
