/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.aurora.common.objectid;

import java.io.Serializable;

public class ActorId implements Serializable {
	private static final long serialVersionUID = 1L;


	private final long id;

	public ActorId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public boolean equals(Object o) {
		return o instanceof ActorId && ((ActorId) o).id == id;
	}

	public int hashCode() {
		return (int) (id ^ (id >>> 32));
	}

	public String toString() {
		return Long.toString(id);
	}
}
