/*
 * Report node for textItem elements that keeps every base behaviour, including the generic report
 * note; keys take the form "CL.textItem." plus refVariable and text.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.cognos;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import org.w3c.dom.Element;

public class TextItemNode extends AbstractCognosReportNode {

    public TextItemNode(Element node, XMLDocument parent, String defaultRefVariable) {
        super(node, parent, defaultRefVariable);
    }

    public String getNodeElementName() {
        return "textItem";
    }

}
