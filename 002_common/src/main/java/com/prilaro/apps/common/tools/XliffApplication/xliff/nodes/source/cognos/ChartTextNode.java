/*
 * Report node for chartTextItem elements; keys and text come from the base report node, and only
 * the translator note differs.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.cognos;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import org.w3c.dom.Element;

public class ChartTextNode extends AbstractCognosReportNode {

    public ChartTextNode(Element node, XMLDocument parent, String defaultRefVariable) {
        super(node, parent, defaultRefVariable);
    }


    public String getNodeElementName()  {
        return "chartTextItem";
    }


    @Override
    public String  getNotes(String attribute) {
        return "CommandCenter report chart text";
    }


}
