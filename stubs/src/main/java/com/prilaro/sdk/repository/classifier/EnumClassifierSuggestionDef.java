/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository.classifier;

import java.util.List;

public class EnumClassifierSuggestionDef {
	private boolean selected;
	private List<ClassifierSuggestionItem> suggestion;

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public List<ClassifierSuggestionItem> getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(List<ClassifierSuggestionItem> suggestion) {
		this.suggestion = suggestion;
	}
}
