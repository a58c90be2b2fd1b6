package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Localizable string that defines the name of a hierarchy level (ie SOX, PCAOB).
 **/
public class HierarchyLevelStringNode extends AbstractSourceNode {

	/**
	 * Creates an HierarchyLevelStringNode instance based on a source document.
	 * 
	 * @param node
	 * The document node.
	 * @param parent
	 * The parent document of this node.
	 */
	public HierarchyLevelStringNode(Element node, XMLDocument parent) {
		super(node, parent);
	}

	/* (non-Javadoc)
	 * @see AbstractSourceNode#requiredAttributes()
	 */
	@Override
	protected String[] requiredAttributes() {
		// A new array is built on every call, so no instance shares or exposes a static list.
		return new String[] { "name", "value" };
	}
	
	/* (non-Javadoc)
	 * @see AbstractSourceNode#translationAttributes()
	 */
	@Override
	public String[] translationAttributes() {
		return new String[] { "value" };
	}
	
	@Override
	public Map<String, String> getSearchCriteria(){
    	Map<String, String> searchFields = new HashMap<String, String>();
    	searchFields.put("name", node.getAttribute("name"));
    	searchFields.put("hierarchyName", node.getAttribute("hierarchyName"));
    	return searchFields;
    }
	
	@Override
    public Map<String, String> getUntranslatedAttributes(){
    	Map<String, String> searchFields = new HashMap<String, String>();
    	searchFields.put("name", node.getAttribute("name"));
    	// hierarchyName is kept alongside name because the key below is built from both, and
    	// lookup uses both.
    	searchFields.put("hierarchyName", node.getAttribute("hierarchyName"));
    	return searchFields;
    }
	
	/* (non-Javadoc)
	 * @see AbstractSourceNode#getNodeElementName()
	 */
	@Override
	public String getNodeElementName() {
		return "hierarchyLevelString";
	}

	/* (non-Javadoc)
	 * @see AbstractSourceNode#getNotes()
	 */
	@Override
	public String getNotes(String XPathSuffix) {
		if (XPathSuffix.equals("value")) {
			return "Name of a hierarchy level";
		}
		return null;
	}
	
	@Override
	public String[] getUniqueKeys() {
		// The two parts are joined with no separator, and each single space becomes a dot.
		// Example: hierarchyName " SOX " and name "Level 1" give "HS.SOXLevel.1".
		// HierarchyStringNode uses the same "HS." prefix.
		return new String[] { 
				"HS." + (get("hierarchyName").trim() + get("name")).trim().replaceAll(" ", ".")
					};
	}
}
