package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import org.w3c.dom.Element;

/**
 * Represents a property-value tag in the resource.xml file.
 */
public class PropertyValueNode extends AbstractSourceNode {
	private static final String[] _requiredAttributes;
    private static String[] _translationAttributes;
    
    static
    {
    	_requiredAttributes = new String[1];
		_requiredAttributes[0] = "name";

		_translationAttributes = new String[1];
		_translationAttributes[0] = "name";
    }

	/**
	 * The owning property; this node's key and note are derived from it.
	 */
	PropertyNode parentPropertyNode;
	
	/**
	 * PropertyValueNode
	 * 
	 * @param node - the node to wrap
	 * @param parent - the parent xml document
	 * @param parentPropertyNode - tracks parent, as nested structure requires
	 */
	public PropertyValueNode(Element node, XMLDocument parent, PropertyNode parentPropertyNode) {
		super(node, parent);
		this.parentPropertyNode = parentPropertyNode;
	}

	/* (non-Javadoc)
	 * @see AbstractSourceNode#requiredAttributes()
	 */
	@Override
	protected String[] requiredAttributes() {
		return _requiredAttributes;
	}
	
	/* (non-Javadoc)
	 * @see AbstractSourceNode#translationAttributes()
	 */
	@Override
	public String[] translationAttributes() {
		return _translationAttributes;
	}

	/* (non-Javadoc)
	 * @see AbstractSourceNode#getNodeElementName()
	 */
	@Override
	public String getNodeElementName() {
		return "propertyValue";
	}
	
	/* (non-Javadoc)
	 * @see AbstractSourceNode#getNotes()
	 */
	@Override
	public String getNotes(String XPathSuffix) {
		// The note names the owning property, not this value.
		return "Value for property \"" + parentPropertyNode.get("name") + "\"";
	}

	/* (non-Javadoc)
	 * @see AbstractSourceNode#getUniqueKeys()
	 */
	@Override
	public String[] getUniqueKeys() {
		String[] uniqueKeys = null;
		String[] parentKeys = parentPropertyNode.getUniqueKeys();
		if (parentKeys != null && parentKeys.length > 0) {
			// This gives null when the parent yields no key. Example: "LT.Res.Status" gives
			// "LT.Res.Status.value". Every value of one property gets this same key, which fits
			// duplicateNodesAllowed returning true.
			uniqueKeys = new String[] { parentKeys[0] + "." + "value"};
		}
		return uniqueKeys;
	}

	@Override
	public String[] correspondingDefinitionKeys() {
		return new String[0];
	}
	@Override
	public boolean duplicateNodesAllowed() { return true; }
		
}
