/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.classifier;

import java.io.Serializable;

public abstract class ClassifierSuggestion implements Serializable {
	private static final long serialVersionUID = 1L;


	private Boolean selected;

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}
}
