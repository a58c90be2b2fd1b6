/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.trigger;

public class TriggerUtil {

	/**
	 * Whether the value names what the running trigger is handed (its trigger data, such as
	 * applicable.resources, or an attribute of its context, such as primary.parent) rather than
	 * standing for itself.
	 */
	public static boolean isNamedParameter(String value) {
		TriggerContext context = TriggerContext.get();
		return context != null && value != null && (context.triggerData.containsKey(value) || context.getContextAttribute(value) != null);
	}
}
