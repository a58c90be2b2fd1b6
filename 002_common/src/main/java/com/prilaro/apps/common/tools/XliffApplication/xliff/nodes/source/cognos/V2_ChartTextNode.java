/*
 * Handles v2_chartTextItem elements exactly like ChartTextNode, including its chart text note;
 * only the element name, and so the key segment, differs.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.cognos;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import org.w3c.dom.Element;

public class V2_ChartTextNode extends ChartTextNode {

    public V2_ChartTextNode(Element node, XMLDocument parent, String defaultRefVariable) {
        super(node, parent, defaultRefVariable);
    }

    public String getNodeElementName()  {
        return "v2_chartTextItem";
    }
}
