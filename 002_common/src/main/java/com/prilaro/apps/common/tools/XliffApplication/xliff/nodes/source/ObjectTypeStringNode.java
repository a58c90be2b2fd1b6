package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Localizable string that defines the content of an object type.
 **/
public class ObjectTypeStringNode extends AbstractSourceNode {
	private static final String[] _requiredAttributes;
    private static String[] _translationAttributes;
    
    static
    {
    	// Both labels are required and translated; "name" is the fixed identifier used in the
    	// keys.
    	_requiredAttributes = new String[3];
		_requiredAttributes[0] = "name";
		_requiredAttributes[1] = "singularValue";
		_requiredAttributes[2] = "pluralValue";

		_translationAttributes = new String[2];
		_translationAttributes[0] = "singularValue";
		_translationAttributes[1] = "pluralValue";
    }
    
	public ObjectTypeStringNode(Element node, XMLDocument parent) {
		super(node, parent);
	}
	
	 @Override
	 public Map<String, String> getSearchCriteria(){
	    	Map<String, String> searchFields = new HashMap<String, String>();
	    	// An object type is looked up by name alone. The untranslated copy also keeps the
	    	// overriddenByUser and suppliedByVendor flags.
	    	searchFields.put("name", node.getAttribute("name"));
	    	return searchFields;
	    }
	    @SuppressWarnings("static-access")
	    @Override
	    public Map<String, String> getUntranslatedAttributes(){
	    	Map<String, String> searchFields = new HashMap<String, String>();
	    	searchFields.put("name", node.getAttribute("name"));
	    	searchFields.put("overriddenByUser", node.getAttribute("overriddenByUser"));
	    	searchFields.put("suppliedByVendor", node.getAttribute("suppliedByVendor"));
	    	return searchFields;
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
		return "objectTypeString";
	}


	/* (non-Javadoc)
	 * @see AbstractSourceNode#getUniqueKeys()
	 */
	@Override
	public String[] getUniqueKeys() {
		// Singular key first, then plural, in the same order as _translationAttributes.
		return new String[] { uniqueSingularKey(), uniquePluralKey() };
	}

	/* (non-Javadoc)
	 * @see AbstractSourceNode#getNotes()
	 */
	@Override
	public String getNotes(String XPathSuffix) {
		// XPathSuffix must not be null. Any suffix other than the two labels gives null.
		if (XPathSuffix.equals("singularValue")) {
			return "Singular label for object type \"" + get("singularValue") + "\"";
		} else if (XPathSuffix.equals("pluralValue")) {
			// The plural note still quotes the singular label, so translators see one name per
			// type.
			return "Plural label for object type \"" + get("singularValue") + "\"";
		}
		return null;
	}
	
	/**
	 * Gets a unique key to distinguish the singular value of this ObjectTypeString.
	 * 
	 * @return a unique identifier for the singular value of this ObjectTypeString.
	 */
	private String uniqueSingularKey() {
		// The name is used as it is, with no trimming or space removal. Example: "Risk" gives
		// "OT.Risk.singularValue". FieldStringNode keys share the "OT." prefix but put a
		// fieldGroup segment before the name.
		return "OT." + get("name") + "." + "singularValue";
	}

	/**
	 * Gets a unique key to distinguish the plural value of this ObjectTypeString.
	 * 
	 * @return a unique identifier for the plural value of this ObjectTypeString.
	 */
	private String uniquePluralKey() {
		return "OT." + get("name") + "." + "pluralValue";
	}
}
