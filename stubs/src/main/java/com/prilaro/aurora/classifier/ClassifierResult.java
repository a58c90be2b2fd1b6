/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.classifier;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

public abstract class ClassifierResult<T extends ClassifierSuggestion> implements Serializable {
	private static final long serialVersionUID = 1L;


	private String classifierType;
	private List<T> suggestions;
	private String inputText;
	private Long classifierAccessTime;

	public String getClassifierType() {
		return classifierType;
	}

	public void setClassifierType(String classifierType) {
		this.classifierType = classifierType;
	}

	public List<T> getSuggestions() {
		return suggestions;
	}

	public void setSuggestions(List<T> suggestions) {
		this.suggestions = suggestions;
	}

	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	public String getInputText() {
		return inputText;
	}

	public void setInputText(String inputText) {
		this.inputText = inputText;
	}

	@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
	public Long getClassifierAccessTime() {
		return classifierAccessTime;
	}

	public void setClassifierAccessTime(Long classifierAccessTime) {
		this.classifierAccessTime = classifierAccessTime;
	}
}
