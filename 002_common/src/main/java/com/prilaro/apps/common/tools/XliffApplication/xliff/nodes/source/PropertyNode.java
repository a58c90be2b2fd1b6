/*
 * Wraps a property element of a resource XML file and serves as the entry point for its sample
 * data: registering it walks its propertyValue and nestedProperty descendants and registers each
 * of them, while its keys combine the owning resource node's prefix, the DOM parent's name
 * attribute and the property name. It also answers whether the property is an ownership field,
 * using a list loaded on first use from the current tasks document and shared by all instances.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffTasksDocument;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Represents a property tag in the resource.xml file.
 */
public class PropertyNode extends AbstractSourceNode {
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
     * Supplies only the key prefix; the resource name itself is read from the DOM parent element.
     */
    ResourceNode parentResourceNode;
    
	/** PropertyNode
	 * 
	 * @param node - the node to wrap
	 * @param parent - the parent xml document
	 * @param parentResourceNode - tracks parent as nested structure requires
	 */
	public PropertyNode(Element node, XMLDocument parent, ResourceNode parentResourceNode) {
		super(node, parent);
		this.parentResourceNode = parentResourceNode;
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
		return "property";
	}
	
	/* (non-Javadoc)
	 * @see AbstractSourceNode#getNotes()
	 */
	@Override
	public String getNotes(String XPathSuffix) {
		return "Sample data property \"" + get("name") + "\"";
	}
	
	/* (non-Javadoc)
	 * @see AbstractSourceNode#getUniqueKeys()
	 */
	@Override
	public String[] getUniqueKeys() {
		// The DOM parent must be an Element carrying a name attribute; otherwise the cast fails,
		// or getAttributeNode returns null and getValue throws. Example: prefix LT, resource Risk
		// and property owner give LT.Risk.owner.
		Element resourceNode = (Element)node.getParentNode();
		String prefix = parentResourceNode.keyPrefix();
		String resourceName = resourceNode.getAttributeNode("name").getValue();
		String toReturn = prefix + "." + resourceName + "." + get("name");
		return new String[] { toReturn };
	}

	/**
	 * @return bundleproperty
	 */
	public String[] getBundlePropertyKeys() {
		Element resourceNode = (Element)node.getParentNode();
		String resourceName = resourceNode.getAttributeNode("name").getValue();
		// Unlike getUniqueKeys, the prefix here is always LT., whatever the resource node's prefix
		// is.
		String toReturn = "LT." + resourceName + "." + get("name");
		return new String[] { toReturn };
	}
	
	/**
	 * Utility function 
	 * @return XML node name of resource bundle
	 */
	public String getBundleName() {
		Element resourceNode = (Element)node.getParentNode();
		return resourceNode.getAttributeNode("name").getValue();
	}
	
	/**
	 * @return PropertyValueNode
	 */
	public PropertyValueNode[] getPropertyValueNodes() {
		// getElementsByTagName matches descendants at any depth, not only direct children.
		NodeList propertyValueNodes = node.getElementsByTagName("propertyValue");
		PropertyValueNode[] toReturn = new PropertyValueNode[propertyValueNodes.getLength()];
		for (int i = 0; i < propertyValueNodes.getLength(); i++) {
			toReturn[i] = new PropertyValueNode((Element)propertyValueNodes.item(i), parent, this);
		}
		return toReturn;
	}
	
	/**
	 * @return NestedPropertyNode
	 */
	public NestedPropertyNode[] getNestedPropertyNodes() {
		NodeList nestedPropertyNodes = node.getElementsByTagName("nestedProperty");
		NestedPropertyNode[] toReturn = new NestedPropertyNode[nestedPropertyNodes.getLength()];
		for (int i = 0; i < nestedPropertyNodes.getLength(); i++) {
			toReturn[i] = new NestedPropertyNode((Element)nestedPropertyNodes.item(i), parent, parentResourceNode, this);
		}
		return toReturn;
	}
	
	/* (non-Javadoc)
	 * @see AbstractSourceNode#addToSourceNodeCollections(java.util.Map)
	 */
	@Override
	public void addToSourceNodeCollections(Map<String, AbstractSourceNode> xmlSourceMappings) {		
		// The base implementation is not called, so only the child value nodes and nested property
		// nodes are registered from here, and the nested nodes register their own children in
		// turn.
		for (PropertyValueNode propertyValueNode : getPropertyValueNodes()) {
			propertyValueNode.addToSourceNodeCollections(xmlSourceMappings);
		}
		for (NestedPropertyNode nestedPropertyNode : getNestedPropertyNodes()) {
			nestedPropertyNode.addToSourceNodeCollections(xmlSourceMappings);
		}
	}
	
	
	@Override
	public String[] correspondingDefinitionKeys() {
		return new String[0];
	}

	public boolean isOwnershipField() {
		boolean isOwnershipField = false;
		// The lookup key is the bundle name and the property name joined by a dot, for example
		// Risk.owner.
		String bundleProperty = getBundleName() + "." + get("name");
		
		// The list is fetched on first use and kept in a static field; a null result leaves the
		// field null, so the fetch is repeated on the next call.
		if (_ownershipFields == null)
		{
			XliffTasksDocument tasksDoc = XliffTasksDocument.currentTasks();
			_ownershipFields = tasksDoc.getOwnershipFieldList();
		}
		
		if (_ownershipFields != null)
		{
			isOwnershipField = _ownershipFields.contains(bundleProperty);
		}
		
		return isOwnershipField;
	}
	
	private static List<String> _ownershipFields;
	
	
	@Override
	public boolean duplicateNodesAllowed() { return true; }
}
