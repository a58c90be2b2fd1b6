/*
 * Definition-side counterpart of an application string: it keys itself as "AT." plus its name, the
 * same form ApplicationStringNode and ApplicationStringKeyNode use, so they meet under one key,
 * and it offers its value attribute when a source node is checked against it.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.definition;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;

import org.w3c.dom.Element;

public class AppStringKeyDefinitionNode extends AbstractDefinitionNode {

	public AppStringKeyDefinitionNode(Element node, XMLDocument parent) {
		super(node, parent);
	}

	@Override
	public String[] getUniqueKeys() {
		return new String[]{"AT."+get("name")};
	}

	@Override
	public String definitionValueForSourceKey(String sourceKey, AbstractSourceNode sourceNode) {
		if(sourceKey.equals("value"))
		{
			return get("value");
		}
		
		throw new RuntimeException("Unrecognized source key: "+sourceKey+"\n source node: \n "+sourceNode
				+ "\n in definition node: \n"+this);
	}

}
