/*
 * Translates Cognos textItem elements. Every textItem anywhere in the report is selected and
 * wrapped in a TextItemNode that carries the shared default refVariable. The base class then turns
 * the node's text into one trans unit and writes translations back as conditional data sources.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.cognos.TextItemNode;

import org.w3c.dom.Element;

/**
 * Maps Cognos textItem item strings in report xml
 * into trans units. 
 */
public class TextItemVisitor extends AbstractCognosReportVisitor {
	/**
	 * The descendant XPath selects textItem elements at any depth; these static final arrays are
	 * returned directly by the getters.
	 */
	public static final String[] _nodePaths = {"//textItem"};
	public static final String[] _definitionNodePaths = {"//textItem"};
	// Cognos visitors have no locale path. 
	public static final String _localeStringPath = null;

	/**
	 * @see com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor#getSelectionXPaths
	 */
	public String[] getSelectionXPaths() {return _nodePaths;}
	
	public String[] getDefinitionNodeSelectionXPaths() {return _definitionNodePaths;}
	
	/**
	 * Cognos visitors have no locale path; always returns null. 
	 */
	public String getLocaleXPath() {return _localeStringPath;}

	/**
	 * @see com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor#instantiateNode
	 */
	public AbstractSourceNode instantiateNode(Element node, XMLDocument parentDocument) {
		 // No element-name check is made before wrapping, unlike the chart text and report drill
		 // visitors.
		 return new TextItemNode(node, parentDocument, _defaultRefVariable);
	}
	
	/**
	 * Definition nodes use the same wrapper and default refVariable as source nodes.
	 */
	public AbstractNode instantiateDefinitionNode(Element node, XMLDocument parentDocument) {
		return new TextItemNode(node, parentDocument, _defaultRefVariable);
	}
	
	/**
	 * @see com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor#getNodeName
	 */
	public String getNodeName() {return "textItem";}
}
