/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository.classifier;

public class EnumClassifierSuggestionDef {
	private Object selected;
	private Object suggestion;

	public Object getSelected() {
		return selected;
	}

	public Object getSuggestion() {
		return suggestion;
	}
}
