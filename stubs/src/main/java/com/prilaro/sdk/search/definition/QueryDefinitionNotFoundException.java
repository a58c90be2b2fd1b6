/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search.definition;

public class QueryDefinitionNotFoundException extends Exception {
	public QueryDefinitionNotFoundException() {
	}

	public QueryDefinitionNotFoundException(String message) {
		super(message);
	}

	public QueryDefinitionNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public QueryDefinitionNotFoundException(Throwable cause) {
		super(cause);
	}
}
