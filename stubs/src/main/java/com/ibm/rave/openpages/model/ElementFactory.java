/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.rave.openpages.model;

import java.io.IOException;

public class ElementFactory {

	/** The element (a diagram for a whole diagram's JSON) that the JSON text describes. */
	public static Element elementFromJSONString(String json) throws IOException {
		throw new UnsupportedOperationException();
	}
}
