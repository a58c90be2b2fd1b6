/*
 * Report node for title elements; the base class builds the "CL.title." key from refVariable and
 * text, and only the note is changed.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.cognos;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import org.w3c.dom.Element;

public class TitleNode extends AbstractCognosReportNode {

    public TitleNode(Element node, XMLDocument parent, String defaultRefVariable) {
        super(node, parent, defaultRefVariable);
    }


    public String getNodeElementName()  {
        return "title";
    }

    @Override
    public String getNotes(String attribute) {
        return "CommandCenter report title";
    }


}
