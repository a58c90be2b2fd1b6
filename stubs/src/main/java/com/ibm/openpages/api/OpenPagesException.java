/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api;

import java.util.List;

public class OpenPagesException extends RuntimeException {
	private static final long serialVersionUID = 1L;


	/** The numbered error an exception stands for. */
	public static class ErrorCode {

		private final long code;

		public ErrorCode(long code) {
			this.code = code;
		}

		public long getCode() {
			return code;
		}
	}

	private ErrorCode code;
	private List parameters;

	public OpenPagesException() {
	}

	public OpenPagesException(String message) {
		super(message);
	}

	public OpenPagesException(String message, Throwable cause) {
		super(message, cause);
	}

	public OpenPagesException(Throwable cause) {
		super(cause);
	}

	public OpenPagesException(ErrorCode code, List parameters, Throwable cause) {
		super("Error " + (code == null ? "" : String.valueOf(code.getCode())), cause);
		this.code = code;
		this.parameters = parameters;
	}

	public ErrorCode getCode() {
		return code;
	}

	/** The message arguments. */
	public List getParameters() {
		return parameters;
	}
}
