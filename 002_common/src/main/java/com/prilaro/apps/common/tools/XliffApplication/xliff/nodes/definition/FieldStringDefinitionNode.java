/*
 * Definition node for a field inside an object type element; it yields two keys under one prefix,
 * one for the field's singular value and one for its guidance.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.definition;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FieldStringDefinitionNode extends AbstractDefinitionNode {

	public FieldStringDefinitionNode(Element node, XMLDocument parent) {
		super(node, parent);
	}

	/**
	 * Parent's name attribute, then the node's own name: object type "Case" and field "Priority"
	 * give "OT.Case.Priority".
	 */
	private String keyPrefix() {
		Node objectTypeNode = node.getParentNode();
		String objectTypeName = objectTypeNode.getAttributes().getNamedItem("name").getNodeValue();
		return "OT."+objectTypeName+"."+get("name");
	}
	
	@Override
	public String[] getUniqueKeys() {
		return new String[]{keyPrefix()+"."+"singularValue",keyPrefix()+"."+"guidance"};
	}

	@Override
	public String definitionValueForSourceKey(String sourceKey, AbstractSourceNode sourceNode) {
		// Both recognized keys are compared against the field's name; any other key throws, naming
		// both nodes.
		if(sourceKey.equals("singularValue"))
		{
			return get("name");
		}
		else if(sourceKey.equals("guidance"))
		{
			return get("name");
		}
		
		throw new RuntimeException("unrecognized source key: "+sourceKey+"\n source node: \n "+sourceNode
				+ "\n in definition node: \n"+this);
	}

}
