/* Stand-in for the platform's class of this name: only what the project calls. */
package com.cognos.org.apache.axis;

public class AxisFault extends Exception {
	private static final long serialVersionUID = 1L;

	public AxisFault() {
	}

	public AxisFault(String message) {
		super(message);
	}

	public AxisFault(String message, Throwable cause) {
		super(message, cause);
	}

	public AxisFault(Throwable cause) {
		super(cause);
	}
}
