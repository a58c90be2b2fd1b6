/*
 * Translates the option labels of Cognos selectOptions controls. Each selectOptions element holds
 * selectOption descendants. Extraction emits one trans unit per option whose English value is
 * non-empty, keyed by the node's refVariable and that value. translateNode looks up each option's
 * translation and writes it as a conditionalDisplayValue, tagged with the locale's Cognos code,
 * inside that option's conditionalDisplayValues child. Both containers are created when missing
 * and reused when present. Unlike the base class, no dataSource or static value is written.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.cognos;

import com.prilaro.apps.common.tools.XliffApplication.xliff.Locale;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffUtil;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.TransUnitNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.cognos.AbstractCognosReportNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.cognos.SelectOptionsNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Maps Cognos selectOptions item strings in report xml
 * into trans units. 
 */
public class SelectOptionsVisitor extends AbstractCognosReportVisitor {
	private static String CONDITIONAL_DISPLAY_VALUES = "conditionalDisplayValues";
	private static String CONDITIONAL_DISPLAY_VALUE = "conditionalDisplayValue";
	
	/**
	 * These static final arrays are returned directly by the getters, so the same array instances
	 * are shared by every caller.
	 */
	public static final String[] _nodePaths = {"//selectOptions"};
	public static final String[] _definitionNodePaths = {"//selectOptions"};
	// Cognos visitors have no locale path. 
	public static final String _localeStringPath = null;

	/**
	 * @see com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor#getSelectionXPaths
	 */
	public String[] getSelectionXPaths() {
		return _nodePaths;
	}
	
	public String[] getDefinitionNodeSelectionXPaths() {
		return _definitionNodePaths;
	}
	
	/**
	 * Cognos visitors have no locale path; always returns null. 
	 */
	public String getLocaleXPath() {
		return _localeStringPath;
	}

	/**
	 * @see com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor#instantiateNode
	 */
	public AbstractSourceNode instantiateNode(Element node, XMLDocument parentDocument) {
		 // Unlike the chart text and report drill visitors, this does not check the element name
		 // before wrapping.
		 return new SelectOptionsNode(node, parentDocument, _defaultRefVariable);
	}

	public AbstractNode instantiateDefinitionNode(Element node, XMLDocument parentDocument) {
		return new SelectOptionsNode(node, parentDocument, _defaultRefVariable);
	}

	/**
	 * Returns null when the node is not a Cognos report node or has no usable refVariable.
	 * Otherwise it returns a list, which may be empty if no option has a non-empty value.
	 */
	public List<TransUnitNode> extractTransUnits(AbstractSourceNode node) throws TransformerException {
		if (!(node instanceof AbstractCognosReportNode)) {
			return null;
		}
		
		List<TransUnitNode> transUnits = new ArrayList<TransUnitNode>();		
		String refVariable = ((AbstractCognosReportNode)node).getRefVariable();
		if (!XliffUtil.stringIsGood(refVariable)) {
			return null;
		}
		
		// getElementsByTagName matches descendants at any depth, not only direct children.
		NodeList selectNodes = node.getNode().getElementsByTagName("selectOption");
		
		for (int i = 0; i < selectNodes.getLength(); ++i) {
			Node selectNode = selectNodes.item(i);
			String value = ((SelectOptionsNode)node).getEnglishValue(selectNode);
			
			if (XliffUtil.stringIsGood(value)) {
				// The key combines refVariable and the option's English value, so two options with
				// the same value in one control share a key.
				String uniqueKey = ((AbstractCognosReportNode)node).formatUniqueKey(refVariable, value);
				
				TransUnitNode newTransUnit = new TransUnitNode();
				newTransUnit.resname = uniqueKey;
				newTransUnit.source = value;
				// Each note is the node's general notes with the trimmed option value appended.
				newTransUnit.note = node.getNotes(null) + value.trim();
				
				transUnits.add(newTransUnit);
			}
		}
		
		return transUnits;
	}

	public void translateNode(Element node, XMLDocument document, Map<String, TransUnitNode> keyMap, 
							 Map<String, String> textMap, Locale locale, Locale defaultLocale) {
		AbstractSourceNode sourceNode = instantiateNode(node, document);
		NodeList selectNodes = node.getElementsByTagName("selectOption");
		// refVariable is read before the next line overwrites REF_VARIABLE, so keys are built from
		// the node's own value as in extraction.
		String refVariable = ((AbstractCognosReportNode)sourceNode).getRefVariable();
		String translation = null;
		// Sets REF_VARIABLE on the wrapper to the shared default refVariable.
		sourceNode.put(REF_VARIABLE, _defaultRefVariable);
		
		for (int i = 0; i < selectNodes.getLength(); ++i) {
			Node selectNode = selectNodes.item(i);
			String value = ((SelectOptionsNode)sourceNode).getEnglishValue(selectNode);
			String uniqueKey = ((AbstractCognosReportNode)sourceNode).formatUniqueKey(refVariable, value);
			
			if (uniqueKey != null && uniqueKey.length() > 0) {
				translation = getTranslation(uniqueKey, value, keyMap, textMap, false);
			}
			
			if (!XliffUtil.stringIsGood(translation)) {
				continue;
			}
			
			// Looks only at the option's direct children for an existing container, so a second
			// one is not created on repeated runs.
			Element translationListNode = getConditionalDisplayValuesNode(selectNode);
			if (translationListNode == null) {
				translationListNode = document.dom.createElement(CONDITIONAL_DISPLAY_VALUES);
				selectNode.appendChild(translationListNode);
			}
			
			// Finds the entry whose refVariableValue equals this locale's Cognos code; other
			// locales' entries are left untouched.
			Node translationNode = getConditionalDisplayValueNode(translationListNode, locale.getCognosCode());
			if (translationNode == null) {
				translationNode = document.dom.createElement(CONDITIONAL_DISPLAY_VALUE);
				((Element)translationNode).setAttribute(REF_VARIABLE_VALUE, locale.getCognosCode());
				translationListNode.appendChild(translationNode);
			}
			
			// Only the first child is replaced, matching the base setNodeValue behaviour.
			Node oldValue = translationNode.getFirstChild();
			if (oldValue != null)
				translationNode.removeChild(oldValue);
			
			Node textNode = document.dom.createTextNode(translation);
			translationNode.appendChild(textNode);
		}
	}
	
	/**
	 * Returns the first direct child named conditionalDisplayValues, or null.
	 */
	private Element getConditionalDisplayValuesNode(Node baseNode) {
		NodeList nodeList = baseNode.getChildNodes();
		
		for (int i = 0; i < nodeList.getLength(); ++i) {
			if (nodeList.item(i).getNodeName().equals(CONDITIONAL_DISPLAY_VALUES)) {
				return (Element)nodeList.item(i);
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the first direct conditionalDisplayValue child whose refVariableValue equals the
	 * given code; entries without that attribute are skipped.
	 */
	private Node getConditionalDisplayValueNode(Node baseNode, String locale) {
		NodeList nodeList = baseNode.getChildNodes();
		
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node.getNodeName().equals(CONDITIONAL_DISPLAY_VALUE)) {
				Attr attr = (Attr)node.getAttributes().getNamedItem(REF_VARIABLE_VALUE);
				if (attr != null && locale.equals(attr.getValue()))
					return node;
			}
		}
		
		return null;
	}
	
	/**
	 * @see com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor#getNodeName
	 */
	public String getNodeName() {
		return "selectOptions"; 
	}
	

}
