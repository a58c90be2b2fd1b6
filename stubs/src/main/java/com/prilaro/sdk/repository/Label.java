/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.common.AbstractObject;

import com.prilaro.sdk.security.ActorId;
import java.util.Date;

public class Label extends AbstractObject {
	private static final long serialVersionUID = 1L;

	private ActorId actorId;
	private Date creationDate;
	private Date finalizedDate;
	private boolean isActive;
	private LabelId labelId;
	private Date lastModifiedDate;
	private String name;
	private int state;

	private String description;

	public Label() {
	}

	public Label(String name, String description) {
		this.name = name;
		this.description = description;
	}

	public ActorId getActorId() {
		return actorId;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public Date getFinalizedDate() {
		return finalizedDate;
	}

	public boolean getIsActive() {
		return isActive;
	}

	public LabelId getLabelId() {
		return labelId;
	}

	void setLabelId(LabelId labelId) {
		this.labelId = labelId;
	}

	void setActorId(ActorId actorId) {
		this.actorId = actorId;
	}

	void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	void setFinalizedDate(Date finalizedDate) {
		this.finalizedDate = finalizedDate;
	}

	void setLastModifiedDate(Date lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}

	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}

	public String getName() {
		return name;
	}

	public int getState() {
		return state;
	}

	public void setName(String name) {
		this.name = name;
	}
}
