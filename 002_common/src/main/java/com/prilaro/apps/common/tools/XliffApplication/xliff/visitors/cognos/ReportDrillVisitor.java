/*
 * Translates the labels of Cognos report drills. Every reportDrill element is selected and wrapped
 * in a ReportDrillNode. The inherited write-back is redirected into a drillLabel child. As a
 * result, the static value and the conditional translations both live under drillLabel rather than
 * directly under reportDrill.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.cognos.ReportDrillNode;

import org.w3c.dom.Element;

/**
 * Maps Cognos reportDrill label strings in report xml
 * into trans units. 
 */
public class ReportDrillVisitor extends AbstractCognosReportVisitor {
	/**
	 * Name of the child element that holds the drill's label data sources.
	 */
	private static String DRILL_LABEL = "drillLabel";
	
	/**
	 * @see com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor#getSelectionXPaths
	 */
	public String[] getSelectionXPaths() {
		String[] paths = {"//reportDrill"};
		return paths;
	}
	
	public String[] getDefinitionNodeSelectionXPaths() {
		String[] paths = {"//reportDrill"};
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
		 if (node.getNodeName().equals("reportDrill")) {
			 return new ReportDrillNode(node, parentDocument, _defaultRefVariable);
		 } else {
			throw new RuntimeException("Unsupported node-type: " + node.getNodeName());	
		 }
	}
	
	public AbstractNode instantiateDefinitionNode(Element node, XMLDocument parentDocument) {
		return new ReportDrillNode(node, parentDocument, _defaultRefVariable);
	}
	
	/**
	 * @see com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor#getNodeName
	 */
	public String getNodeName() {
		return "reportDrill"; 
	}
	
	@Override
	protected Element fetchTranslationParentNode(XMLDocument document, Element node) {
		// Creates an empty drillLabel child when it is missing, so the conditional translation
		// block always has a parent to go under.
		Element drillLabel = getChildNodeByName(node, DRILL_LABEL);
		if (drillLabel == null) {
			drillLabel = document.dom.createElement(DRILL_LABEL);
			node.appendChild(drillLabel);
		}
		
		return drillLabel;
	}
	
	/**
	 * Same as the base version but one level deeper, giving
	 * reportDrill/drillLabel/dataSource/staticValue, with each step created if absent.
	 */
	@Override
	protected void validateStaticValue(XMLDocument document, Element node, String value) {
		Element drillLabelNode = fetchOrCreateNode(document, node, DRILL_LABEL, null);
		
		Element dataSourceNode = fetchOrCreateNode(document, drillLabelNode, DATA_SOURCE, null);
		Element staticValueNode = fetchOrCreateNode(document, dataSourceNode, STATIC_VALUE, null);
		
		setNodeValue(document, staticValueNode, value);
	}
}
