/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.classifier;

import java.io.Serializable;

public class AssocClassifierSuggestion extends ClassifierSuggestion implements Serializable {
	private static final long serialVersionUID = 1L;


	private Boolean valid;
	private AssocSuggestionValue suggestion;

	public Boolean getValid() {
		return valid;
	}

	public void setValid(Boolean valid) {
		this.valid = valid;
	}

	public AssocSuggestionValue getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(AssocSuggestionValue suggestion) {
		this.suggestion = suggestion;
	}
}
