/*
 * Describes a viewNameTranslation element whose value is translated, keyed as "VN." plus its raw
 * name attribute.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import org.w3c.dom.Element;

public class ViewNameTranslationNode extends AbstractSourceNode {

    public ViewNameTranslationNode(Element node, XMLDocument parent) {
        super(node, parent);
    }

    protected String[] requiredAttributes() {
        return new String[]{"locale", "value"};
    }

    public String[] translationAttributes() {
        return new String[]{"value"};
    }

    public String getNodeElementName() {
        return "viewNameTranslation";
    }

    public String getNotes(String attribute) {
        return "Activity view name";
    }

    public String[] getUniqueKeys() {
       // Unlike the section keys, the name is used as is: name "My View" gives "VN.My View".
       return new String[]{"VN." + node.getAttribute("name")};

    }
}
