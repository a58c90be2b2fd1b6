/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.security.role;

public class RoleTemplateNotFoundException extends Exception {
	public RoleTemplateNotFoundException() {
	}

	public RoleTemplateNotFoundException(String message) {
		super(message);
	}

	public RoleTemplateNotFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public RoleTemplateNotFoundException(Throwable cause) {
		super(cause);
	}
}
