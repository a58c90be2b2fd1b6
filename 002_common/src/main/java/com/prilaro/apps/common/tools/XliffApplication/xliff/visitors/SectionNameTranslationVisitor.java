/*
 * Selects every objectProfileViewSection anywhere in the document, wherever it is nested, and
 * wraps each one in a SectionNameTranslationNode. Translated text lives in per-locale
 * sectionNameTranslation children, which getChildTranslationNodeXPath locates relative to the
 * section. Unlike the string visitors, the locale variant selects the same elements as the plain
 * path. getLocaleXPath returns a path to translation elements filtered by the {locale}
 * placeholder, not to name attributes.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.SectionNameTranslationNode;

import org.w3c.dom.Element;

public class SectionNameTranslationVisitor extends AbstractProfileViewVisitor {

    @Override
    public String[] getSelectionXPaths() {
        // The leading // matches sections at any depth, not only at a fixed position under the
        // root.
        String[] xpaths =
            { "//objectProfileViewSection" };
        return xpaths;
    }

    @Override
    public String[] getSelectionXPathsByLocale() {
        // Identical to getSelectionXPaths. The locale is applied through the child translation
        // path instead.
        String[] xpaths =
            { "//objectProfileViewSection" };
        return xpaths;
    }

    @Override
    public String getChildTranslationNodeXPath() {
        // Relative to a section element: picks the sectionNameTranslation whose locale attribute
        // equals the {locale} placeholder.
        return "sectionNameTranslations/sectionNameTranslation[@locale='{locale}']";
    }

    @Override
    public String[] getDefinitionNodeSelectionXPaths() {
        return getSelectionXPaths();
    }

    @Override
    public String getLocaleXPath() {
        // Unlike other visitors, this selects translation elements for one locale rather than
        // listing locale names.
        return "//objectProfileViewSection/sectionNameTranslations/sectionNameTranslation[@locale='{locale}']";
    }

    @Override
    public AbstractSourceNode instantiateNode(Element node,
                                              XMLDocument parentDocument) {
        return new SectionNameTranslationNode(node, parentDocument);
    }

    @Override
    public AbstractNode instantiateDefinitionNode(Element node,
                                                  XMLDocument parentDocument) {
        return new SectionNameTranslationNode(node, parentDocument);
    }

    @Override
    public String getNodeName() {
        // Returns the child translation element name, even though the selected elements are
        // objectProfileViewSection.
        return "sectionNameTranslation";
    }

}
