/*
 * Source node for one enumerated value of a field, identified by its name together with field and
 * fieldGroup; only its value attribute is translated. Those identifying attributes serve as search
 * criteria, and the overriddenByUser and suppliedByVendor flags join them among the attributes
 * kept untranslated.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class EnumValueStringNode extends AbstractSourceNode {


	 private static final String[] _requiredAttributes = new String[]{
		 	"name", "value", "field", "fieldGroup"
		};
	  private static String[] _translationAttributes = new String[]{ 
			  "value"
	  };	
	  
	public EnumValueStringNode(Element n, XMLDocument p) {
		super(n, p);
	}
	
	@Override
	protected String[] requiredAttributes() {
		return _requiredAttributes;
	}

	@Override
	public String[] translationAttributes() {
		return _translationAttributes;
	}	
	
	
	@Override
	public Map<String, String> getSearchCriteria(){
		Map<String,String> criteria = new HashMap<String, String>();
		// Read straight from the DOM element, so a missing attribute becomes an empty string
		// rather than null.
		criteria.put("field", node.getAttribute("field"));
		criteria.put("fieldGroup", node.getAttribute("fieldGroup"));
		criteria.put("name", node.getAttribute("name"));
		return criteria;
	}	
	
	@Override
	public Map<String, String> getUntranslatedAttributes(){
		
		Map<String,String> criteria = new HashMap<String, String>();
		criteria.put("field", node.getAttribute("field"));
		criteria.put("fieldGroup", node.getAttribute("fieldGroup"));
		criteria.put("name", node.getAttribute("name"));
		criteria.put("overriddenByUser", node.getAttribute("overriddenByUser"));
		criteria.put("suppliedByVendor", node.getAttribute("suppliedByVendor"));

		return criteria;
	}

	@Override
	public String getNodeElementName() {
		return "enumValueString";
	}
	
	@Override
	public String getNotes(String attribute) {
		return "Enumerated value for the \""+ get("field")+"\" property";
	}
	
	@Override
	public String[] getUniqueKeys() {
		// Spaces are replaced across the joined string: field group "Contact Info", field "status"
		// and name "Open Item" give "OT.Contact_Info.status.Open_Item".
		return new String[]{"OT."+removeSpaces(get("fieldGroup")+"."+get("field")+"."+get("name"))};
	}



}
