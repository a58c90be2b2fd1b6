/*
 * Wraps a queryDefinitionString element whose label is the only translated attribute; name and
 * objectType identify it, both for matching existing entries through the search criteria and in
 * the QD. key that combines them.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Localizable string that defines a query definition.
 **/
public class QueryDefinitionStringNode extends AbstractSourceNode {
	private static final String[] _requiredAttributes;
    private static String[] _translationAttributes;
    
    static
    {
    	_requiredAttributes = new String[3];
		_requiredAttributes[0] = "name";
		_requiredAttributes[1] = "label";
		_requiredAttributes[2] = "objectType";

		_translationAttributes = new String[1];
		_translationAttributes[0] = "label";
    }
    
    /**
     * getAttribute returns an empty string for an absent attribute, so each map always has its
     * keys even when the element lacks the attribute.
     */
    @Override
    public Map<String, String> getSearchCriteria(){
    	Map<String, String> searchFields = new HashMap<String, String>();
    	searchFields.put("name", node.getAttribute("name"));
    	searchFields.put("objectType", node.getAttribute("objectType"));
    	return searchFields;
    }
    @SuppressWarnings("static-access")
    @Override
    public Map<String, String> getUntranslatedAttributes(){
    	Map<String, String> searchFields = new HashMap<String, String>();
    	searchFields.put("name", node.getAttribute("name"));
    	searchFields.put("objectType", node.getAttribute("objectType"));
    	// Beyond the search criteria, the overriddenByUser and suppliedByVendor attributes are
    	// carried along untranslated.
    	searchFields.put("overriddenByUser", node.getAttribute("overriddenByUser"));
    	searchFields.put("suppliedByVendor", node.getAttribute("suppliedByVendor"));
    	return searchFields;
    }
	/**
	 * Creates a QueryDefinitionStringNode instance based on a source document.
	 * 
	 * @param node
	 * The document node.
	 * @param parent
	 * The parent document of this node.
	 */
	public QueryDefinitionStringNode(Element node, XMLDocument parent) {
		super(node, parent);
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
		return "queryDefinitionString";
	}
	
	/* (non-Javadoc)
	 * @see AbstractSourceNode#getNotes()
	 */
	@Override
	public String getNotes(String XPathSuffix) {
		// Only the label suffix gets a note; any other suffix yields null.
		if (XPathSuffix.equals("label")) {
			return "Name of a query definition used to filter objects in a list view";
		}
		return null;
	}
	
	@Override
	public String[] getUniqueKeys() {
		// The name is trimmed and each single space becomes a dot, while objectType is used as is:
		// objectType Risk with name " Open  Items" gives QD.Risk.Open..Items, one dot per space.
		return new String[] { 
				"QD." + get("objectType") + "." + get("name").trim().replaceAll(" ", ".")
					};
	}
}
