/*
 * Report node for a selectOptions element that yields one key per selectOption child instead of
 * one per element. Each option's English display value is found by getEnglishValue and joined with
 * the shared refVariable by formatUniqueKey. Options with no usable value are skipped.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.cognos;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SelectOptionsNode extends AbstractCognosReportNode {

    public SelectOptionsNode(Element node, XMLDocument parent, String defaultRefVariable) {
        super(node, parent, defaultRefVariable);
    }


    public String getNodeElementName() {
        return "selectOptions";
    }


    protected String uniqueKey() {
        return null;
    }


    @Override
    public String getNotes(String attribute) {
        return "CommandCenter report selection option: ";
    }


    /**
     * Gets all the unique keys of the select options
     */
    public String[] getUniqueKeys() {
	NodeList selectNodes;
	List<String> keys = new ArrayList<String>();
	String value;
	String uniqueKey;

	String refVariable = getRefVariable();
	if (! XliffUtil.stringIsGood(refVariable)) {
	    // Returns null, not an empty array, when no refVariable is usable; a usable refVariable
	    // with no keyed options gives an empty array.
	    return null;
	}

	selectNodes = node.getElementsByTagName("selectOption");
	for (int i = 0; i < selectNodes.getLength(); i++) {
            Node selectNode = selectNodes.item(i);
	    value = getEnglishValue(selectNode);

	    // E.g. refVariable "region" and value "North America" give
	    // "CL.selectOptions.region.North.America".
	    uniqueKey = formatUniqueKey(refVariable, value);
	    if (XliffUtil.stringIsGood(uniqueKey)) {
		keys.add(uniqueKey);
	    }
        }
	return keys.toArray(new String[]{});
    }


    /**
     * Gets the english display value of a select option
     */
    public String getEnglishValue(Node selectOptionNode) {

	NodeList valueNodes = ((Element) selectOptionNode).getElementsByTagName("displayValue");

	for (int i = 0; i < valueNodes.getLength(); i++) {
            Node valueNode = valueNodes.item(i);
	    Node refVariableAttr = valueNode.getAttributes().getNamedItem("refVariableValue");
	    String refVariableValue = null;
	    if (refVariableAttr != null) {
		refVariableValue = refVariableAttr.getNodeValue();
	    }


	    // Only untagged or "en" display values count; one tagged "fr", for example, is skipped.
	    if (! XliffUtil.stringIsGood(refVariableValue) ||
		    refVariableValue.equals("en")) {
		// The value attribute is preferred; the first child's value is used when the attribute is
		// missing or fails stringIsGood.
		Node valueAttr = valueNode.getAttributes().getNamedItem("value");
		if (valueAttr != null) {
		    String value = valueAttr.getNodeValue();
		    if (XliffUtil.stringIsGood(value)) {
			return value;
		    }
		}

		valueAttr = valueNode.getFirstChild();
		if (valueAttr != null) {
		    String value = valueAttr.getNodeValue();
		    if (XliffUtil.stringIsGood(value)) {
			return value;
		    }
		}
	    }
        }
	// Null when no displayValue qualifies, which drops the option from getUniqueKeys.
	return null;
    }

}
