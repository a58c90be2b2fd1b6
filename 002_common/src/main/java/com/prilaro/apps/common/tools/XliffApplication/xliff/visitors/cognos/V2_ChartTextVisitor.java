/*
 * Adapts the chart text visitor to v2_chartTextItem elements by overriding its selection queries,
 * node name and node factories, and inherits the rest from ChartTextVisitor. Matched source
 * elements become plain ChartTextNode objects, whereas definition elements become V2_ChartTextNode
 * objects, and both kinds share the inherited default ref variable.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.cognos.ChartTextNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.cognos.V2_ChartTextNode;

import org.w3c.dom.Element;

public class V2_ChartTextVisitor extends ChartTextVisitor {

	@Override
	public String[] getSelectionXPaths() {
		// A fresh array is built on each call, so no two callers ever receive the same instance.
		return new String[]{ "//v2_chartTextItem" };
	}

	@Override
	public String[] getDefinitionNodeSelectionXPaths() {
		return new String[]{ "//v2_chartTextItem" };
	}

	@Override
	public String getLocaleXPath() {
		// No locale query is supplied for these elements.
		return null;
	}

	@Override
	public AbstractSourceNode instantiateNode(Element node, XMLDocument parentDocument) {
		// Only elements named v2_chartTextItem pass; any other raises a RuntimeException carrying
		// the element name.
		if (node.getNodeName().equals("v2_chartTextItem"))
			return new ChartTextNode(node, parentDocument, _defaultRefVariable);

		throw new RuntimeException("Unsupported node-type: " + node.getNodeName());
	}

	@Override
	public AbstractNode instantiateDefinitionNode(Element node, XMLDocument parentDocument) {
		// Definition elements skip the name check and use the V2 node type rather than
		// ChartTextNode.
		return new V2_ChartTextNode(node, parentDocument, _defaultRefVariable);
	}

	@Override
	public String getNodeName() {
		return "v2_chartTextItem";
	}

}
