/*
 * Describes a sectionNameTranslation element, whose value is translated. Its key is "SS." plus the
 * name attribute passed through removeSpaces, the same form SectionStringNode builds, so a
 * translation and a section string with the same name share one key.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import org.w3c.dom.Element;

public class SectionNameTranslationNode extends AbstractSourceNode {

    public SectionNameTranslationNode(Element node, XMLDocument parent) {
        super(node, parent);
    }

    protected String[] requiredAttributes() {
        return new String[]{"locale", "value"};
    }

    public String[] translationAttributes() {
        return new String[]{"value"};
    }

    public String getNodeElementName() {
        return "sectionNameTranslation";
    }

    public String getNotes(String attribute) {
        return "Name of a detail or activity view section";
    }

    public String[] getUniqueKeys() {
        // Reads name straight from the DOM element, although name is not among the required
        // attributes.
        String key = "SS." + removeSpaces(node.getAttribute("name"));
       return new String[]{key};

    }

}
