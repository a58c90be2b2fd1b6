/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.configuration;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class ConfigIssue {
	private final boolean fatal;
	private final String errorNumber;
	private final String message;
	private final Throwable originalCause;

	public ConfigIssue(boolean fatal, String message) {
		this(fatal, null, message, null);
	}

	@JsonCreator
	public ConfigIssue(@JsonProperty("fatal") boolean fatal, @JsonProperty("errorNumber") String errorNumber,
			@JsonProperty("message") String message) {
		this(fatal, errorNumber, message, null);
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

	@JsonIgnore
	public Throwable getOriginalCause() {
		return originalCause;
	}
}
