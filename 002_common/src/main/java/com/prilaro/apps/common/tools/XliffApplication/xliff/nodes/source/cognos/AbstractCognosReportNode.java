/*
 * Base for nodes taken from report XML whose translatable text is keyed by a refVariable and the
 * element's English text. getUniqueKeys first resolves the refVariable (its own attribute, else
 * the default passed at construction). It then resolves the text through getNodeValue's fallback
 * chain, and formatUniqueKey joins the two under "CL." and the element name. An instance also acts
 * as a factory: instantiateNode builds a new node of the same concrete class for each matching
 * element and hands on its own default refVariable. Subclasses supply the element name and may
 * replace the note or the key set.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.cognos;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffUtil;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;

import java.lang.reflect.Constructor;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

abstract public class AbstractCognosReportNode extends AbstractSourceNode {

    static private final String[] _requiredAttributes = new String[]{"refVariable"};
    static private String[] _translationAttributes = new String[]{"refVariable"};


    /**
     * Per instance, set by the constructor. Applies to this node when it lacks its own
     * refVariable.
     */
    protected String _defaultRefVariable = null;

    public AbstractCognosReportNode(Element node, XMLDocument parent, String defaultRefVariable) {
        super(node, parent);
        this._defaultRefVariable = defaultRefVariable;
    }


    @Override
    protected String[] requiredAttributes() {
        return _requiredAttributes;
    }

    @Override
    public String[] translationAttributes() {
        return _translationAttributes;
    }

    public String getNotes(String attribute) {
        return "CommandCenter report text";
    }

    public String[] getUniqueKeys() {
        String refVariable = getRefVariable();
        String textValue = getNodeValue();

        // Yields a one-element array that holds null when either part is unusable.
        String uniqueKey = formatUniqueKey(refVariable, textValue);
        return new String[]{uniqueKey};
    }


    /**
     * Gets the unique key for a given refvariable and label
     * @param refVariable
     * @param value
     */
    public String formatUniqueKey(String refVariable, String value ) {
	if (XliffUtil.stringIsGood(refVariable)
		&& XliffUtil.stringIsGood(value)) {
	// E.g. element "textItem", refVariable "sales" and value " Total Revenue " give
	// "CL.textItem.sales.Total.Revenue"; each single space becomes a dot, so two spaces in a row
	// give two dots.
	return "CL." + getNodeElementName() + "." + refVariable + "." + value.trim().replaceAll(" ", ".");
	}
	return null;
    }


     /**
      * Needs a public (Element, XMLDocument, String) constructor on the concrete class, which is
      * given this node's default refVariable. Returns null for elements with another name, and any
      * failure is rethrown as a RuntimeException.
      */
     public AbstractSourceNode instantiateNode(Node node, XMLDocument parentDocument) {
        try {
        // Checked first so that a prototype skips elements meant for another node class.
        if (! node.getNodeName().equals(getNodeElementName()) ) {
            return null;
        }
        // getClass resolves to the concrete subclass, so the new node has the same type as this
        // one.
        Constructor<? extends AbstractCognosReportNode> construct = this.getClass().getConstructor(Element.class, XMLDocument.class, String.class);
        return (AbstractCognosReportNode) construct.newInstance((Element) node, parentDocument, _defaultRefVariable);
        }
        catch (Exception e) {
                throw new RuntimeException("Cannot instantiate node: " + getNodeElementName());
        }
    }


    public String getChild(String name) {
        try {
	    Node valueNode = null;
	    NodeList nodeList= node.getElementsByTagName(name);

	    // Stops at the first matching descendant that has no refVariableValue attribute.
	    for (int i = 0; i < nodeList.getLength()  &! (valueNode != null); i++) {
		Node child = nodeList.item(i);
		Node rfNode = child.getAttributes().getNamedItem("refVariableValue");
		if (rfNode == null) {
		    valueNode = child;
		}
	    };

	    if (valueNode == null) {
                return null;
            }

            if (valueNode.getNodeValue() == null) {
                // An element node has no value of its own, so the value of its first child is used
                // instead.
                valueNode = valueNode.getFirstChild();
            }
            return valueNode.getNodeValue();
        } catch (Exception e) {
            // Any failure, such as a value element with no children, gives null.
            return null;
        }
    }


    /**
     * Gets the english node value
     */
    public String getNodeValue() {
        // Tries, in order, a text child, a label queryItemRef's refItem, the first staticValue
        // under the first dataSource, and finally the element's name attribute. Each later step
        // runs only when the value found so far fails stringIsGood.
        String nodeValue = getChild("text");
        if (! XliffUtil.stringIsGood(nodeValue)) {
            Node queryItemRef = getNode().getElementsByTagName("queryItemRef").item(0);
            if (isValidQueryItemRef(queryItemRef)) {
                nodeValue = ((Element) queryItemRef).getAttribute("refItem");
            }
        }

        if (! XliffUtil.stringIsGood(nodeValue)) {
            Element dataSourceNode = (Element) getNode().getElementsByTagName("dataSource").item(0);
            if (dataSourceNode != null) {
                Node staticValueNode = dataSourceNode.getElementsByTagName("staticValue").item(0);
                if (staticValueNode != null) {
                    // Falls back to the first child's value, as getChild does.
                    nodeValue = staticValueNode.getNodeValue();
                    if (nodeValue == null) {
                        Node firstChild = staticValueNode.getFirstChild();
                        if (firstChild != null) {
                            nodeValue = firstChild.getNodeValue();
                        }
                    }
                }
            }
        }

	if (! XliffUtil.stringIsGood(nodeValue)) {
	    nodeValue = getNode().getAttribute("name");
	}

	return nodeValue;
    }



    /**
     * Gets the refVar
     */
    public String getRefVariable() {
        String refVariable =  get("refVariable");
        if (XliffUtil.stringIsGood(refVariable)) {
            return refVariable;
        }
        // Falls back to this node's default, which may be null.
        return _defaultRefVariable;
    }


    /**
   * Returns true if this query item ref is valid
   */
  protected boolean isValidQueryItemRef(Node queryItemRef) {
    if (queryItemRef == null) {
      return false;
    }

    String refItem = ((Element) queryItemRef).getAttribute("refItem");
    String content = ((Element) queryItemRef).getAttribute("content");


    // A ref passes only when content is exactly "label" and refItem has no underscore; e.g.
    // refItem "Region" passes, while "Sales_Total" does not.
    if (content != null && ! content.equals("label")) {
      return false;
    }

    if (refItem != null && refItem.indexOf("_") < 0) {
      return true;
    }
    return false;

  }

}
