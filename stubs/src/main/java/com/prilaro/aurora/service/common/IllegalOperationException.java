/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.service.common;

public class IllegalOperationException extends Exception {
	private static final long serialVersionUID = 1L;


	private int errorCode;

	public IllegalOperationException() {
	}

	public IllegalOperationException(String message) {
		super(message);
	}

	public IllegalOperationException(String message, Throwable cause) {
		super(message, cause);
	}

	public IllegalOperationException(Throwable cause) {
		super(cause);
	}

	public IllegalOperationException(int errorCode) {
		super("Error " + errorCode);
		this.errorCode = errorCode;
	}

	public IllegalOperationException(int errorCode, Throwable cause) {
		super("Error " + errorCode, cause);
		this.errorCode = errorCode;
	}

	private java.util.List parameters;

	public IllegalOperationException(int errorCode, java.util.List parameters) {
		this(errorCode);
		this.parameters = parameters;
	}

	/** The message arguments. */
	public java.util.List getParameters() {
		return parameters;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
