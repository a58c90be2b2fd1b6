/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.registry;

import java.util.Map;

public class RegistryValidationUtil {
	public static void validate(Map<String, RegistryEntrySummary> registryEntries) throws RegistryException {
		throw new UnsupportedOperationException();
	}
}
