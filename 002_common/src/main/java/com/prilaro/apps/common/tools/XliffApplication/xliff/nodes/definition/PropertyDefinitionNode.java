/*
 * Definition node for a property inside a bundle element; its single key is "LT.", bundle name,
 * property name, and its value attribute is what source text is compared against.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.definition;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;

import org.w3c.dom.Element;

public class PropertyDefinitionNode extends AbstractDefinitionNode {

	public PropertyDefinitionNode(Element node, XMLDocument parent) {
		super(node, parent);
	}

	@Override
	public String[] getUniqueKeys() 
	{
		// The parent must be an Element with a name attribute, or the cast or lookup fails. Bundle
		// "labels" and property "save" give "LT.labels.save".
		Element parentNode = (Element) node.getParentNode();
		String bundleName = parentNode.getAttributeNode("name").getValue();
		String toReturn =  "LT."+bundleName+"."+get("name");
		return new String[]{toReturn};
	}

	@Override
	public String definitionValueForSourceKey(String sourceKey, AbstractSourceNode sourceNode) 
	{
		if(sourceKey.equals("value"))
		{
			return get("value");
		}
		
		throw new RuntimeException("Unrecognized source key: "+sourceKey+"\n source node: \n "+sourceNode
				+ "\n in definition node: \n"+this);
	}

}
