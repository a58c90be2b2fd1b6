/*
 * Definition node for an object type, keyed "OT." plus its name with singularValue and pluralValue
 * suffixes so source nodes for either label find it.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.definition;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;

import org.w3c.dom.Element;

public class ObjectTypeDefinitionNode extends AbstractDefinitionNode {


	public ObjectTypeDefinitionNode(Element node, XMLDocument parent) {
		super(node, parent);
	}

	private String keyPrefix() {
		return "OT."+get("name");
	}

	@Override
	public String[] getUniqueKeys() {
		return new String[]{keyPrefix()+"."+"singularValue",keyPrefix()+"."+"pluralValue"};
	}

	@Override
	public String definitionValueForSourceKey(String sourceKey, AbstractSourceNode sourceNode) {
		
		// Returning null for both known keys makes AbstractSourceNode.verify return without
		// comparing, so object type labels are matched by key only.
		if(sourceKey.equals("singularValue"))
		{
			return null;
		}
		else if(sourceKey.equals("pluralValue"))
		{
			return null;
		}
		
		throw new RuntimeException("unrecognized source key: "+sourceKey+"\n source node: \n "+sourceNode
				+ "\n in definition node: \n"+this);
	}

	/**
	 * Several definition nodes may share one object type key without being reported.
	 */
	@Override
	public boolean duplicateNodesAllowed()
	{
		return true;
	}
}
