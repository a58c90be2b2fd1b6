/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.trigger.object;

public class TriggerConstants {

	public interface ResourceTriggerConstants {
		String CONTEXT_ATTR_PRIMARY_PARENT = "primary.parent";
		String CONTEXT_ATTR_RESOURCE_BY_ID = "resource.by.id";
	}
}
