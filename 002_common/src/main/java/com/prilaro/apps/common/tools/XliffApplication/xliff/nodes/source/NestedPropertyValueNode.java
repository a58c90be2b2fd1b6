package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import org.w3c.dom.Element;

/**
 * Represents a nested-propertyValue tag in the resource.xml file.
 */
public class NestedPropertyValueNode extends PropertyValueNode {
	NestedPropertyNode parentNestedPropertyNode;
	/**
	 * NestedPropertyValueNode
	 * 
	 * @param node - the node to wrap
	 * @param parent - the parent xml document
	 * @param parentPropertyNode - tracks parent, as nested structure requires
	 * @param parentNestedPropertyNode - the nested property containing this value
	 */
	public NestedPropertyValueNode(Element node, XMLDocument parent, PropertyNode parentPropertyNode, NestedPropertyNode parentNestedPropertyNode) {
		super(node, parent, parentPropertyNode);
		this.parentNestedPropertyNode = parentNestedPropertyNode;
	}

	/* (non-Javadoc)
	 * @see AbstractSourceNode#getNodeElementName()
	 */
	@Override
	public String getNodeElementName() {
		return "nestedPropertyValue";
	}
	
	/* (non-Javadoc)
	 * @see AbstractSourceNode#getNotes()
	 */
	@Override
	public String getNotes(String XPathSuffix) {
		// This quotes the outer property's name, not that of the nested property in
		// parentNestedPropertyNode.
		return "Value for sample data property \"" + parentPropertyNode.get("name") + "\"";
	}

	/* (non-Javadoc)
	 * @see AbstractSourceNode#getUniqueKeys()
	 */
	@Override
	public String[] getUniqueKeys() {
		// The key builds on the outer property's first key and gives null when that property
		// yields none. Example: parent key "LT.Res.Status" and name "Open" give
		// "LT.Res.Status.value.Open".
		String[] uniqueKeys = null;
		String[] parentKeys = parentPropertyNode.getUniqueKeys();
		if (parentKeys != null && parentKeys.length > 0) {
			uniqueKeys = new String[] { parentKeys[0] + "." + "value" + "." + get("name")};
		}
		return uniqueKeys;
	}

		
}
