/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.trigger;

import java.util.List;

public class TriggerDefinitionCache {

	public static List<TriggerDefinition> getTriggerDefinition(String operation, boolean isPre) {
		throw new UnsupportedOperationException();
	}
}
