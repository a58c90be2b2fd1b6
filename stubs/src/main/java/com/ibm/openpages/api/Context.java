/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.openpages.api;

import java.util.HashMap;

/** The settings a service factory is made from, by name. */
public class Context extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

}
