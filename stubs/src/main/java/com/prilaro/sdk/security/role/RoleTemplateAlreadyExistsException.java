/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security.role;

public class RoleTemplateAlreadyExistsException extends Exception {
	public RoleTemplateAlreadyExistsException() {
	}

	public RoleTemplateAlreadyExistsException(String message) {
		super(message);
	}

	public RoleTemplateAlreadyExistsException(String message, Throwable cause) {
		super(message, cause);
	}

	public RoleTemplateAlreadyExistsException(Throwable cause) {
		super(cause);
	}
}
