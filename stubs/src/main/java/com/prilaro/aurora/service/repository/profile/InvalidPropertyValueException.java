/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.repository.profile;

import java.util.List;

public class InvalidPropertyValueException extends Exception {
	private static final long serialVersionUID = 1L;


	private final List parameters;

	public InvalidPropertyValueException(String message, List parameters) {
		super(message);
		this.parameters = parameters;
	}

	/** The message arguments. */
	public List getParameters() {
		return parameters;
	}
}
