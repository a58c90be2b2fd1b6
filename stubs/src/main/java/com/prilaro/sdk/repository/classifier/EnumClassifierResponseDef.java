/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository.classifier;

public class EnumClassifierResponseDef {
	private Object suggestions;

	public Object getSuggestions() {
		return suggestions;
	}
}
