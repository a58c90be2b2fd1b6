package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Localizable string that defines properties of a field.
 **/
public class FieldStringNode extends AbstractSourceNode {
	private static final String[] _requiredAttributes;
    private static String[] _translationAttributes;
    
    static
    {
    	_requiredAttributes = new String[4];
		_requiredAttributes[0] = "name";
		_requiredAttributes[1] = "fieldGroup";
		_requiredAttributes[2] = "singularValue";
		_requiredAttributes[3] = "guidance";

		_translationAttributes = new String[2];
		_translationAttributes[0] = "singularValue";
		_translationAttributes[1] = "guidance";
    }
    
    @Override
    public Map<String, String> getSearchCriteria(){
    	// A field is looked up by fieldGroup and name together. DOM getAttribute returns an empty
    	// string, not null, when an attribute is absent.
    	Map<String, String> searchFields = new HashMap<String, String>();
    	searchFields.put("fieldGroup", node.getAttribute("fieldGroup"));
    	searchFields.put("name", node.getAttribute("name"));
    	return searchFields;
    }
    @SuppressWarnings("static-access")
    @Override
    public Map<String, String> getUntranslatedAttributes(){
    	// These attributes are carried over untranslated. pluralValue is kept here although it is
    	// neither required nor translated for fields.
    	Map<String, String> searchFields = new HashMap<String, String>();
    	searchFields.put("fieldGroup", node.getAttribute("fieldGroup"));
    	searchFields.put("name", node.getAttribute("name"));
    	searchFields.put("pluralValue", node.getAttribute("pluralValue"));
    	searchFields.put("overriddenByUser", node.getAttribute("overriddenByUser"));
    	searchFields.put("suppliedByVendor", node.getAttribute("suppliedByVendor"));
    	return searchFields;
    }
	public FieldStringNode(Element node, XMLDocument parent) {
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
		return "fieldString";
	}

	/* (non-Javadoc)
	 * @see AbstractSourceNode#getNotes()
	 */
	@Override
	public String getNotes(String XPathSuffix) {
		// XPathSuffix must not be null, because equals is called on it. A suffix other than the
		// two translated attributes gives null.
		if (XPathSuffix.equals("singularValue")) {
			return "Label for property \"" + get("singularValue") + "\" (" + get("guidance") + ")";
		} else if (XPathSuffix.equals("guidance")) {
			return "Guidance for property \"" + get("singularValue") + "\"";
		}
		return null;
	}

	@Override
	public String[] getUniqueKeys() {
		// Singular key first, then guidance, in the same order as _translationAttributes.
		return new String[] { uniqueSingularKey(), uniqueGuidanceKey() };
	}

	/**
	 * Gets a unique key to distinguish the singular value of this FieldString.
	 * 
	 * @return a unique identifier for the singular value of this FieldString.
	 */
	private String uniqueSingularKey() {
		// Only the name passes through removeSpaces; fieldGroup is used as it is. Example:
		// fieldGroup "G" and name "Status" give "OT.G.Status.singularValue".
		return "OT." + get("fieldGroup") + "." + removeSpaces(get("name")) + ".singularValue";
	}

	/**
	 * Gets a unique key to distinguish the description of this field.
	 * 
	 * @return a unique identifier for the description of this FieldString.
	 */
	private String uniqueGuidanceKey() {
		// This matches the singular key except for the last segment, so both keys of one field
		// share the "OT.<group>.<name>" stem.
		return "OT." + get("fieldGroup") + "." + removeSpaces(get("name")) + ".guidance";
	}
}
