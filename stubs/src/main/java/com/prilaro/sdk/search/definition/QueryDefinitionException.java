/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.search.definition;

public class QueryDefinitionException extends Exception {
	public QueryDefinitionException() {
	}

	public QueryDefinitionException(String message) {
		super(message);
	}

	public QueryDefinitionException(String message, Throwable cause) {
		super(message, cause);
	}

	public QueryDefinitionException(Throwable cause) {
		super(cause);
	}
}
