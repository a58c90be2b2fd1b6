/*
 * Source node for an application string key, translated through its value attribute under "AT."
 * plus its name, which can be turned into an equivalent ApplicationStringNode.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import org.w3c.dom.Element;

public class ApplicationStringKeyNode extends AbstractSourceNode {

	public ApplicationStringKeyNode(Element node, XMLDocument parent) {
		super(node, parent);
	}

	@Override
	protected String[] requiredAttributes() {
		return new String[]{"name","value","category"};
	}

	@Override
	public String[] translationAttributes() {
		return new String[]{"value"};
	}
	
	public String[] transformationAttributes() {
		return new String[]{"name","value","category","suppliedByVendor","overriddenByUser"};
	}

	@Override
	public String getNodeElementName() {
		return "applicationStringKey";
	}

	@Override
	public String getNotes(String attribute) {
		return "Application string key in \""+ get("category")+"\" category";
	}
	
	@Override
	public String[] getUniqueKeys() {
		return new String[]{"AT."+get("name")};
	}
	
	public ApplicationStringNode toApplicationStringNode()
	{
		// createElement builds the element in the same DOM document without inserting it into the
		// tree. DOM getAttribute yields an empty string for a missing attribute, so the copy
		// always carries all five transformation attributes.
		Element transformed = parent.dom.createElement("applicationString");
		for(String attribute:transformationAttributes())
		{
			transformed.setAttribute(attribute,this.getNode().getAttribute(attribute));
		}
		ApplicationStringNode appStringNode = new ApplicationStringNode
				(transformed,
				this.parent);
		
		return appStringNode;
	}

}
