/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.trigger;

public class TriggerException extends Exception {
	public TriggerException() {
	}

	public TriggerException(String message) {
		super(message);
	}

	public TriggerException(String message, Throwable cause) {
		super(message, cause);
	}

	public TriggerException(Throwable cause) {
		super(cause);
	}
}
