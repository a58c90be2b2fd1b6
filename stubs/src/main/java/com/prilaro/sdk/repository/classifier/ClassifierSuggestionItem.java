/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository.classifier;

public class ClassifierSuggestionItem {
	private Object value;

	public Object getValue() {
		return value;
	}
}
