/*
 * Shared base for visitors that translate text in Cognos report XML. Extraction turns a node's
 * current text and its first unique key into a single trans unit. translateNode writes
 * translations back into the same document: it first stores the current value as a static
 * dataSource value, then places the translation under
 * conditionalDataSources/conditionalDataSource, keyed by the locale's Cognos code. Subclasses
 * choose the elements to select and wrap, and can move where the data is written by overriding
 * fetchTranslationParentNode and validateStaticValue. The refVariable used for the conditional
 * block comes from a static default set through setDefaultRefVariable, which must be called before
 * translating.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos;

import com.prilaro.apps.common.tools.XliffApplication.xliff.Locale;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLUtil;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffUtil;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.TransUnitNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.cognos.AbstractCognosReportNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class AbstractCognosReportVisitor extends AbstractNodeVisitor {
	private static String CONDITIONAL_DATA_SOURCES = "conditionalDataSources";
	private static String CONDITIONAL_DATA_SOURCE = "conditionalDataSource";
	
	protected static String REF_VARIABLE = "refVariable";
	protected static String REF_VARIABLE_VALUE = "refVariableValue";
	protected static String DATA_SOURCE = "dataSource";
	protected static String STATIC_VALUE = "staticValue";
	
	/**
	 * Static, so the one value is shared by every Cognos visitor and by every node they create; it
	 * stays null until setDefaultRefVariable is called.
	 */
	protected static String _defaultRefVariable = null;
	
	public static void setDefaultRefVariable(String refVariable) {
		_defaultRefVariable = refVariable;
	}
	
	/**
	 * Each selection XPath is passed through XMLUtil.transform and written back into the array
	 * returned by getSelectionXPaths before the nodes are collected.
	 */
	public NodeList getNodeList(XMLDocument xmlDocument) throws TransformerException {
		String[] xpaths = getSelectionXPaths();
		for (int i = 0; i < xpaths.length; i++) {
			xpaths[i] = XMLUtil.transform(xpaths[i]);
		}
		
		return nodeListToAdd(xmlDocument, xpaths);
	}

	/**
	 * Returns a one-element list when both the node's text and its first unique key pass
	 * stringIsGood; otherwise it returns null, not an empty list, so callers must check for null.
	 */
	public List<TransUnitNode> extractTransUnits(AbstractSourceNode node) throws TransformerException {
		AbstractCognosReportNode ccNode = (AbstractCognosReportNode) node;
		
		String englishText = ccNode.getNodeValue();
		String uniqueKey = ccNode.getUniqueKeys()[0];
		
		if (XliffUtil.stringIsGood(englishText) && XliffUtil.stringIsGood(uniqueKey)) {
			TransUnitNode transUnitNode = new TransUnitNode();
			transUnitNode.resname = uniqueKey;
			transUnitNode.source = englishText;
			// A null attribute name asks for the notes of the node as a whole rather than of one
			// attribute.
			transUnitNode.note = node.getNotes(null);
			
			List<TransUnitNode> nodeList = new ArrayList<TransUnitNode>();
			nodeList.add(transUnitNode);
			
			return nodeList;
		}
	
		return null;
	}
	
	/**
	 * Looks up a translation for the node's first key and current value. If one is found, it
	 * rewrites the data source and then inserts or updates this locale's conditional translation.
	 */
	public void translateNode(Element node, XMLDocument document, Map<String, TransUnitNode> keyMap, 
							 Map<String, String> textMap, Locale locale, Locale defaultLocale) {
		AbstractSourceNode sourceNode = instantiateNode(node, document);
		// NB: Check value below: this is the value that's in the node and may not
		// equal the 'english' value indicated by keyMap
		String value = ((AbstractCognosReportNode)sourceNode).getNodeValue();
		String translation = null;
		String[] keys = sourceNode.getUniqueKeys();
		// With no unique keys, translation stays null and the method returns at the next check
		// without touching the document.
		if (keys.length > 0) {
			translation = getTranslation(keys[0], value, keyMap, textMap, false);
		}
		
		if (!XliffUtil.stringIsGood(translation)) {
			return;
		}
		
		// Runs before the conditional block is written, so the node's current value is stored as
		// the static default even when the conditional structure already exists.
		validateStaticValue(document, node, value);
		
		Element translationParentNode = fetchTranslationParentNode(document, node);
		
		Map<String, String> attributes = new HashMap<String, String>();
		// The conditional container is tagged with the shared default refVariable, not with the
		// node's own refVariable.
		attributes.put(REF_VARIABLE, _defaultRefVariable);
		
		Element translationListNode = fetchOrCreateNode(document, translationParentNode, CONDITIONAL_DATA_SOURCES, attributes);
		
		// The map is reused, so it is cleared to keep refVariable out of the attributes used for
		// the locale entry.
		attributes.clear();
		attributes.put(REF_VARIABLE_VALUE, locale.getCognosCode());
		// Each locale's Cognos code identifies its own conditionalDataSource, so translating the
		// same locale again reaches that locale's entry under the container.
		Element translationNode = fetchOrCreateNode(document, translationListNode, CONDITIONAL_DATA_SOURCE, attributes, attributes);
		Element staticValueNode = fetchOrCreateNode(document, translationNode, STATIC_VALUE, null);
		
		setNodeValue(document, staticValueNode, translation);
	}
	
	/**
	 * When a conditionalDataSources child exists, its refVariable attribute is set to the node's
	 * refVariable if it is missing or different. Otherwise the attribute is added to the node
	 * itself, but only if it is absent; an existing value there is left unchanged.
	 */
	protected void updateRefVariable(Element node, XMLDocument document) {
		AbstractSourceNode sourceNode = instantiateNode(node, document);
		String refVariable = ((AbstractCognosReportNode)sourceNode).getRefVariable();
		Node cdsNode = getChildNodeByName(node, CONDITIONAL_DATA_SOURCES);
		if (cdsNode != null) {
			Attr refVariableAttr = ((Attr)cdsNode.getAttributes().getNamedItem(REF_VARIABLE));
			if (refVariableAttr == null || !refVariableAttr.getValue().equals(refVariable))
				((Element)cdsNode).setAttribute(REF_VARIABLE, refVariable);
			return;
		}
		Attr refVariableAttr = ((Attr)node.getAttributes().getNamedItem(REF_VARIABLE));
		if (refVariableAttr == null) {
			Attr attr = document.dom.createAttribute(REF_VARIABLE);
			attr.setNodeValue(refVariable);
			node.setAttributeNode(attr);
		}
	}
	
	/**
	 * Returns the base node if it carries refVariable itself. Otherwise it returns the first
	 * direct conditionalDataSources child that carries it, or null if neither does.
	 */
	protected Node getRefVariableNode(Node baseNode) {
		Attr refVariableAttr = ((Attr)baseNode.getAttributes().getNamedItem(REF_VARIABLE));
		if (refVariableAttr != null)
			return baseNode;
		
		NodeList nodeList = baseNode.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeName().equals(CONDITIONAL_DATA_SOURCES)) {
				refVariableAttr = ((Attr)node.getAttributes().getNamedItem(REF_VARIABLE));
				if (refVariableAttr != null)
					return node;
			}
		}
		
		return null;
	}
	
	/**
	 * Default parent for the conditional block is the selected element itself; subclasses can
	 * redirect it.
	 */
	protected Element fetchTranslationParentNode(XMLDocument document, Element node) {
		return node;
	}
	
	protected void validateStaticValue(XMLDocument document, Element node, String value) {
		Element dataSourceNode = fetchOrCreateNode(document, node, DATA_SOURCE, null);
		Element staticValueNode = fetchOrCreateNode(document, dataSourceNode, STATIC_VALUE, null);
		
		setNodeValue(document, staticValueNode, value);
	}
	
	/**
	 * Only the first child is removed before the new text is appended. For example, if the node
	 * holds text followed by an element, the element stays and ends up before the new text.
	 */
	protected void setNodeValue(XMLDocument document, Element node, String value) {
		Node oldValue = node.getFirstChild();
		if (oldValue != null)
			node.removeChild(oldValue);
		node.appendChild(document.dom.createTextNode(value));
	}

}
