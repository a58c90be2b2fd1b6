/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.classifier;

import java.io.Serializable;

public class AssocSuggestionValue implements Serializable {
	private static final long serialVersionUID = 1L;


	private Long id;
	private String value;
	private String description;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
