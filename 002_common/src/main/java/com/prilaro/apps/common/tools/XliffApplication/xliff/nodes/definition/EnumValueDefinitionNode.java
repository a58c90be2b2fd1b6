/*
 * Definition node for one enumerated value nested two levels below an enum element, which itself
 * sits inside an object type element; it builds its single key from those ancestors' names and
 * offers its own name for comparison.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.definition;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class EnumValueDefinitionNode extends AbstractDefinitionNode {

	public EnumValueDefinitionNode(Element node, XMLDocument parent) {
		super(node, parent);
	}

	@Override
	public String[] getUniqueKeys() {
		// Object type "Case", enum "status" and value "Open" give the key "OT.Case.status.Open".
		Node enumNode = node.getParentNode().getParentNode();
		String nodeName	= enumNode.getAttributes().getNamedItem("name").getNodeValue();
		String objectTypeName = enumNode.getParentNode().getAttributes().getNamedItem("name").getNodeValue();
		return new String[]{"OT."+objectTypeName+"."+nodeName+"."+get("name")};
	}

	@Override
	public String definitionValueForSourceKey(String sourceKey, AbstractSourceNode sourceNode) {
		if(sourceKey.equals("value"))
		{
			return get("name");
		}
		
		throw new RuntimeException("Unrecognized source key: "+sourceKey+"\n source node: \n "+sourceNode
				+ "\n in definition node: \n"+this);
	}

}
