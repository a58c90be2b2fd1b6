/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.rave.openpages.model;

import com.ibm.rave.openpages.model.states.PredefinedStates;

/** An element of a diagram. */
public class Element {

	public String getId() {
		throw new UnsupportedOperationException();
	}

	public void setID(String id) {
		throw new UnsupportedOperationException();
	}

	public int getTypeCategory() {
		throw new UnsupportedOperationException();
	}

	public Object getProperty(String name) {
		throw new UnsupportedOperationException();
	}

	public void setProperty(String name, Object value) {
		throw new UnsupportedOperationException();
	}

	public void removeProperty(String name) {
		throw new UnsupportedOperationException();
	}

	public void setState(PredefinedStates state) {
		throw new UnsupportedOperationException();
	}
}
