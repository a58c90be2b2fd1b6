package com.prilaro.apps.service.object;

import java.io.Serializable;

/**
 * Options for an update operation: the new name (renamed only when non-blank), description and
 * the comment of the new version.
 */
public class UpdateObjectOptions implements Serializable {

	private String name;

	private String description;

	private String comment;

	public UpdateObjectOptions() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
