/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

import java.io.Serializable;

public abstract class AbstractObject implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	private ObjectId objectId;
	private ObjectOptions objectOptions = new ObjectOptions();

	public ObjectOptions getObjectOptions() {
		return objectOptions;
	}

	public Object clone() {
		return cloneAbstractObject();
	}

	protected Object cloneAbstractObject() {
		try {
			AbstractObject copy = (AbstractObject) super.clone();
			copy.objectOptions = objectOptions.copy();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public ObjectId getObjectId() {
		return objectId;
	}

	protected void setObjectId(ObjectId objectId) {
		this.objectId = objectId;
	}
}
