/*
 * Describes a sectionString element, which must carry name, objectType, objectView, profile and
 * value but has only value translated. Its key is "SS." plus the name passed through removeSpaces,
 * so objectType, objectView and profile play no part in it.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import org.w3c.dom.Element;

public class SectionStringNode extends AbstractSourceNode {

    public SectionStringNode(Element node, XMLDocument parent) {
        super(node, parent);
    }

    protected String[] requiredAttributes() {
        return new String[]{"name", "objectType", "objectView", "profile", "value"};
    }

    public String[] translationAttributes() {
        return new String[]{"value"};
    }

    public String getNodeElementName() {
        return "sectionString";
    }

    public String getNotes(String attribute) {
        return "Section heading in detail or activity view";
    }

    public String[] getUniqueKeys() {
        return new String[]{"SS." + removeSpaces(get("name"))};

    }
}
