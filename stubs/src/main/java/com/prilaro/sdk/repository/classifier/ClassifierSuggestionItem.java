/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository.classifier;

public class ClassifierSuggestionItem {
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
