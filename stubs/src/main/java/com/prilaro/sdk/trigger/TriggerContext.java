/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.trigger;

import java.util.HashMap;
import java.util.Map;

public class TriggerContext {

	private static final ThreadLocal<TriggerContext> CURRENT = new ThreadLocal<TriggerContext>();
	private final Map<String, Object> contextAttributes = new HashMap<String, Object>();
	private String operation;
	private String methodName;
	/** What the framework hands the running trigger (e.g. applicable.resources). */
	final Map<String, Object> triggerData = new HashMap<String, Object>();

	public static boolean set() {
		if (CURRENT.get() != null) {
			return false;
		}
		CURRENT.set(new TriggerContext());
		return true;
	}

	public static TriggerContext get() {
		return CURRENT.get();
	}

	public static void clear() {
		CURRENT.remove();
	}

	public void addContextAttribute(String name, Object value) {
		contextAttributes.put(name, value);
	}

	public Object getContextAttribute(String name) {
		return contextAttributes.get(name);
	}

	public String getOperation() {
		return operation;
	}

	public String getMethodName() {
		return methodName;
	}

	void setOperation(String operation, String methodName) {
		this.operation = operation;
		this.methodName = methodName;
	}
}
