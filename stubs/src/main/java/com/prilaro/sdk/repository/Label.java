/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.repository;

import com.prilaro.sdk.common.AbstractObject;
import com.prilaro.sdk.common.ObjectId;

import com.prilaro.sdk.security.ActorId;
import java.util.Date;

public class Label extends AbstractObject {
	private static final long serialVersionUID = 1L;

	/** State of the active label, which the objects' changes go to. */
	public static final int STATE_ACTIVE = 4;
	/** State of a finalized label. */
	public static final int STATE_FINALIZED = 8;

	private ActorId actorId;
	private Date creationDate;
	private Date finalizedDate;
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
		return state == STATE_ACTIVE;
	}

	public LabelId getLabelId() {
		return labelId;
	}

	/** Two copies of a stored label are equal. */
	@Override
	public boolean equals(Object other) {
		return other instanceof Label && labelId != null && labelId.equals(((Label) other).labelId);
	}

	@Override
	public int hashCode() {
		return labelId == null ? 0 : labelId.hashCode();
	}

	/** A label is named by its label id. */
	@Override
	public ObjectId getObjectId() {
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

	void setState(int state) {
		this.state = state;
	}

	public void setName(String name) {
		this.name = name;
	}
}
