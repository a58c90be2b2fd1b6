/*
 * Source node for an application string: its value attribute is the only translated text, keyed as
 * "AT." plus its name, and name, value and category are required.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import org.w3c.dom.Element;

public class ApplicationStringNode extends AbstractSourceNode {

	public ApplicationStringNode(Element n, XMLDocument p) {
		super(n, p);
	}
	
	@Override
	protected String[] requiredAttributes() {
		return new String[]{"name","value","category"};
	}

	@Override
	public String[] translationAttributes() {
		return new String[]{"value"};
	}

	@Override
	public String getNodeElementName() {
		return "applicationString";
	}
	
	@Override
	public String getNotes(String attribute) {
		// The note is the same for every attribute and names the category.
		return "Application string in \""+ get("category")+"\" category";
	}
	
	@Override
	public String[] getUniqueKeys() {
		return new String[]{"AT."+get("name")};
	}

}
