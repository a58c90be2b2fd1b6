/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

import java.io.Serializable;

public class ObjectId implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	public ObjectId() {
	}

	public ObjectId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && ((ObjectId) o).id == id;
	}

	@Override
	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}

	@Override
	public String toString() {
		return String.valueOf(id);
	}
}
