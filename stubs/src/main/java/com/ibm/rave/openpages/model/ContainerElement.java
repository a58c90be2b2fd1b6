/* Stand-in for the platform's class of this name: only what the project calls. */
package com.ibm.rave.openpages.model;

import java.util.List;

/** An element that holds other elements. */
public class ContainerElement extends Element {

	public List<Element> getChildren() {
		throw new UnsupportedOperationException();
	}
}
