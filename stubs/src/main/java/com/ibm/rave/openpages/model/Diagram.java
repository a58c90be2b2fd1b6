/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.rave.openpages.model;

import com.ibm.json.java.JSONObject;

public class Diagram extends ContainerElement {

	public JSONObject toJSON() {
		throw new UnsupportedOperationException();
	}
}
