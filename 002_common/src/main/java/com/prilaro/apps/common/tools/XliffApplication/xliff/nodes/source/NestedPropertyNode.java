package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Represents a nested-property tag in the resource.xml file.
 */
public class NestedPropertyNode extends PropertyNode {
	/**
	 * The property that contains this nested property. It is passed on to each
	 * NestedPropertyValueNode as that node's parentPropertyNode.
	 */
	PropertyNode parentPropertyNode;
	/**
	 * NestedPropertyNode
	 * 
	 * @param node - the node to wrap
	 * @param parent - the parent xml document
	 * @param parentResourceNode - the resource node containing this property
	 * @param parentPropertyNode - tracks parent, as nested structure requires
	 */
	public NestedPropertyNode(Element node, XMLDocument parent, ResourceNode parentResourceNode, PropertyNode parentPropertyNode) {
		super(node, parent, parentResourceNode);
		this.parentPropertyNode = parentPropertyNode;	
	}

	/* (non-Javadoc)
	 * @see AbstractSourceNode#getNodeElementName()
	 */
	@Override
	public String getNodeElementName() {
		return "nestedProperty";
	}
	
	/* (non-Javadoc)
	 * @see AbstractSourceNode#getNotes()
	 */
	@Override
	public String getNotes(String XPathSuffix) {
		return "Sample data property name \"" + get("name") + "\"";
	}
	
	/* (non-Javadoc)
	 * @see AbstractSourceNode#getUniqueKeys()
	 */
	@Override
	public String[] getUniqueKeys() {
		// The direct parent element must be an Element with a name attribute. The key always
		// starts with "LT.", unlike PropertyNode, which takes its prefix from the resource node.
		Element resourceNode = (Element)node.getParentNode();
		String resourceName = resourceNode.getAttributeNode("name").getValue();
		String toReturn = "LT." + resourceName + "." + get("name");
		return new String[] { toReturn };
	}
	
	@Override
	public String getBundleName() {
		Element resourceNode = (Element)node.getParentNode();
		return resourceNode.getAttributeNode("name").getValue();
	}

	public NestedPropertyValueNode[] getNestedPropertyValueNodes() {
		// getElementsByTagName matches descendants at any depth, not just direct children.
		NodeList propertyValueNodes = node.getElementsByTagName("nestedPropertyValue");
		NestedPropertyValueNode[] toReturn = new NestedPropertyValueNode[propertyValueNodes.getLength()];
		for (int i = 0; i < propertyValueNodes.getLength(); i++) {
			toReturn[i] = new NestedPropertyValueNode((Element)propertyValueNodes.item(i), parent, parentPropertyNode, this);
		}
		return toReturn;
	}

	/* (non-Javadoc)
	 * @see AbstractSourceNode#addToSourceNodeCollections(java.util.Map)
	 */
	@Override
	public void addToSourceNodeCollections(Map<String, AbstractSourceNode> xmlSourceMappings) {
		// The PropertyNode version walks the propertyValue and nestedProperty descendants. The
		// nestedPropertyValue descendants are added after it, because that tag name is not matched
		// there.
		super.addToSourceNodeCollections(xmlSourceMappings);
		
		for (NestedPropertyValueNode propertyValueNode : getNestedPropertyValueNodes()) {
			propertyValueNode.addToSourceNodeCollections(xmlSourceMappings);
		}
	}
	
	@Override
	public String[] correspondingDefinitionKeys() {
		return new String[0];
	}
}
