package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Localizable string that defines the name of a hierarchy (ie SOX, PCAOB).
 **/
public class HierarchyStringNode extends AbstractSourceNode {
	private static final String[] _requiredAttributes;
    private static String[] _translationAttributes;
    
    static
    {
    	// "value" is both required and the one translated attribute; "name" identifies the
    	// hierarchy.
    	_requiredAttributes = new String[2];
		_requiredAttributes[0] = "name";
		_requiredAttributes[1] = "value";

		_translationAttributes = new String[1];
		_translationAttributes[0] = "value";
    }
    
    @Override
	public Map<String, String> getSearchCriteria(){
    	Map<String, String> searchFields = new HashMap<String, String>();
    	// Lookup and untranslated attributes both hold only the name. The translated "value" is
    	// left out of both.
    	searchFields.put("name", node.getAttribute("name"));
    	return searchFields;
    }
    @Override
    public Map<String, String> getUntranslatedAttributes(){
    	Map<String, String> searchFields = new HashMap<String, String>();
    	searchFields.put("name", node.getAttribute("name"));
    	return searchFields;
    }
    
	/**
	 * Creates an HierarchyStringNode instance based on a source document.
	 * 
	 * @param node
	 * The document node.
	 * @param parent
	 * The parent document of this node.
	 */
	public HierarchyStringNode(Element node, XMLDocument parent) {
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
		return "hierarchyString";
	}

	/* (non-Javadoc)
	 * @see AbstractSourceNode#getNotes()
	 */
	@Override
	public String getNotes(String XPathSuffix) {
		if (XPathSuffix.equals("value")) {
			return "Name of a hierarchy";
		}
		return null;
	}
	
	@Override
	public String[] getUniqueKeys() {
		// The name is trimmed, then each single space becomes a dot, so two spaces give two dots
		// and tabs are left as they are. Example: "Sarbanes Oxley " gives "HS.Sarbanes.Oxley".
		return new String[] { 
				"HS." + get("name").trim().replaceAll(" ", ".")
					};
	}
}
