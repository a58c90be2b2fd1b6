/* Stand-in for the platform's class of this name: only what the project calls. */
package com.prilaro.sdk.common;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ObjectOptions implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, Object> stateAttributes = new HashMap<String, Object>();
	private Date retrievedDate;

	public void setRetrievedDate(Date retrievedDate) {
		this.retrievedDate = retrievedDate;
	}

	public Object getStateAttribute(String name) {
		return stateAttributes.get(name);
	}

	public void setStateAttribute(String name, Object value) {
		stateAttributes.put(name, value);
	}

	ObjectOptions copy() {
		ObjectOptions copy = new ObjectOptions();
		copy.stateAttributes = new HashMap<String, Object>(stateAttributes);
		copy.retrievedDate = retrievedDate;
		return copy;
	}
}
