/*
 * Translates Cognos chart text items. Selection finds every chartTextItem element anywhere in the
 * report. Each one is wrapped in a ChartTextNode that carries the shared default refVariable, and
 * the base class handles extraction and write-back.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.cognos.ChartTextNode;

import org.w3c.dom.Element;

/**
 * Maps Cognos chartText item strings in report xml
 * into trans units. 
 */
public class ChartTextVisitor extends AbstractCognosReportVisitor {
	
	/**
	 * @see com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor#getSelectionXPaths
	 */
	public String[] getSelectionXPaths() {
		// The descendant axis finds chartTextItem elements at any depth in the report.
		String[] paths = {"//chartTextItem"};
		return paths;
	}

	public String[] getDefinitionNodeSelectionXPaths() {
		String[] paths = {"//chartTextItem"};
		return paths;
	}
	
	/**
	 * Cognos visitors have no locale path; always returns null. 
	 */
	public String getLocaleXPath() {
		return null;
	}

	/**
	 * @see com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor#instantiateNode
	 */
	public AbstractSourceNode instantiateNode(Element node, XMLDocument parentDocument) {
		 // Selection paths only yield chartTextItem elements, so any other element here is
		 // rejected with a RuntimeException.
		 if (node.getNodeName().equals("chartTextItem")) {
			 return new ChartTextNode(node, parentDocument, _defaultRefVariable);
		 } else {
			throw new RuntimeException("Unsupported node-type: " + node.getNodeName());	
		 }
	}
	
	/**
	 * Unlike instantiateNode, this does not check the element name.
	 */
	public AbstractNode instantiateDefinitionNode(Element node, XMLDocument parentDocument) {
		return new ChartTextNode(node, parentDocument, _defaultRefVariable);
	}
	
	/**
	 * @see com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor#getNodeName
	 */
	public String getNodeName() {
		return "chartTextItem"; 
	}
}
