/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository.classifier;

import java.util.List;

/**
 * The stored value of an enumeration classifier field, with its suggestions.
 */
public class EnumClassifierResponseDef extends ClassifierResponseDef {
	private List<EnumClassifierSuggestionDef> suggestions;

	public List<EnumClassifierSuggestionDef> getSuggestions() {
		return suggestions;
	}

	public void setSuggestions(List<EnumClassifierSuggestionDef> suggestions) {
		this.suggestions = suggestions;
	}
}
