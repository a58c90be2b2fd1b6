/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api.metadata;

import java.io.Serializable;

/** The id of an object or definition; its text form is the number. */
public class Id implements Serializable {
	private static final long serialVersionUID = 1L;


	private final String id;

	public Id(String id) {
		this.id = id;
	}

	public String toString() {
		return id;
	}

	public boolean equals(Object o) {
		return o instanceof Id && ((Id) o).id.equals(id);
	}

	public int hashCode() {
		return id.hashCode();
	}
}
