/*
 * Tells the Cognos report visitor framework which elements hold report titles and how to wrap them
 * as nodes. Both selection queries match title elements anywhere in the document, and each match
 * becomes a TitleNode bound to the inherited default ref variable.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.cognos.TitleNode;

import org.w3c.dom.Element;

public class TitleVisitor extends AbstractCognosReportVisitor {

	/**
	 * The //title query matches title elements at any depth; the same query also serves definition
	 * selection.
	 */
	public static final String[] _nodePaths = { "//title" };
	public static final String[] _definitionNodePaths = { "//title" };
	public static final String _localeStringPath = null;

	@Override
	public String[] getSelectionXPaths() {
		return _nodePaths;
	}

	@Override
	public String[] getDefinitionNodeSelectionXPaths() {
		return _definitionNodePaths;
	}

	@Override
	public String getLocaleXPath() {
		return _localeStringPath;
	}

	@Override
	public AbstractSourceNode instantiateNode(Element node, XMLDocument parentDocument) {
		// Source elements are checked by name, so any element other than title fails with a
		// RuntimeException naming it.
		if (node.getNodeName().equals("title"))
			return new TitleNode(node, parentDocument, _defaultRefVariable);

		throw new RuntimeException("Unsupported node-type: " + node.getNodeName());
	}

	@Override
	public AbstractNode instantiateDefinitionNode(Element node, XMLDocument parentDocument) {
		// Unlike instantiateNode, no name check is made here; whatever element arrives is wrapped
		// as a TitleNode.
		return new TitleNode(node, parentDocument, _defaultRefVariable);
	}

	@Override
	public String getNodeName() {
		return "title";
	}

}
