/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.admin.registry;

import java.util.Map;

public class RegistryEvent {
	private final Map<String, RegistryEntrySummary> entries;

	public RegistryEvent(Map<String, RegistryEntrySummary> entries) {
		this.entries = entries;
	}

	public Map<String, RegistryEntrySummary> getEntries() {
		return entries;
	}
}
