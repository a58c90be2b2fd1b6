/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.classifier;

import java.io.Serializable;
import java.util.List;

public class EnumClassifierSuggestion extends ClassifierSuggestion implements Serializable {
	private static final long serialVersionUID = 1L;


	private List<EnumSuggestionValue> suggestion;

	public List<EnumSuggestionValue> getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(List<EnumSuggestionValue> suggestion) {
		this.suggestion = suggestion;
	}
}
