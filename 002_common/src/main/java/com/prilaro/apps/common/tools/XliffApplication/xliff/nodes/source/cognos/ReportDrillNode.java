/*
 * Report node for reportDrill elements, keyed like other report nodes as "CL.reportDrill." plus
 * refVariable and text, with its own note.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.cognos;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import org.w3c.dom.Element;

public class ReportDrillNode extends AbstractCognosReportNode {

    public ReportDrillNode(Element node, XMLDocument parent, String defaultRefVariable) {
        super(node, parent, defaultRefVariable);
    }

    public String getNodeElementName() {
        return "reportDrill";
    }


    @Override
    public String getNotes(String attribute) {
        return "CommandCenter report link to sub-report";
    }

}
