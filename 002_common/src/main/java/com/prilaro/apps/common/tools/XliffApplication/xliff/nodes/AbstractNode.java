package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import org.w3c.dom.Element;

/**
 * This class represents the most rudimentary properties that all XliffNode objects should have.
 * It does nothing except assists in building base functionality.
 *
 */
public abstract class AbstractNode extends XMLNode {
	/**
	 * Leaves node and parent null; a subclass must set both before any get or put call.
	 */
	protected AbstractNode() { }
	public AbstractNode(Element node, XMLDocument parent) {
		super(node, parent);
	}
	
	/**
	 * Create keys that uniquely identify this node, so that nodes can be compared
	 * without adding any data to them.
	 * @return keys that can be used to uniquely identify this node.
	 */
	public abstract String[] getUniqueKeys();
}
