/*
 * Handles hierarchyString elements found under three sibling sections: dateDimensionTypeStrings,
 * objectTypeDimensionStrings and recursiveHierarchyStrings. Each section holds localeStringSet
 * children. instantiateNode records which section the latest element came from, and
 * getTranslationRoot builds its path from that record. Because of this shared field,
 * getTranslationRoot reflects only the most recently instantiated source node. Call it after
 * instantiateNode for the node in question.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.HierarchyStringNode;

import org.w3c.dom.Element;

public class HierarchyStringVisitor extends AbstractNodeVisitor {

    private String hierarchyStringCategory = "";

    @Override
    public String[] getSelectionXPaths() {
        // One path per section. The order of the array sets the order in which the sections are
        // listed.
        String[] xpaths =
            { "/openpagesConfiguration/dateDimensionTypeStrings/localeStringSet/hierarchyString",
              "/openpagesConfiguration/objectTypeDimensionStrings/localeStringSet/hierarchyString",
              "/openpagesConfiguration/recursiveHierarchyStrings/localeStringSet/hierarchyString",
              };
        return xpaths;
    }

    @Override
    public String[] getSelectionXPathsByLocale() {
        String[] xpaths =
            { "/openpagesConfiguration/dateDimensionTypeStrings/localeStringSet[@name='{locale}']/hierarchyString",
              "/openpagesConfiguration/objectTypeDimensionStrings/localeStringSet[@name='{locale}']/hierarchyString",
              "/openpagesConfiguration/recursiveHierarchyStrings/localeStringSet[@name='{locale}']/hierarchyString",
              };
        return xpaths;
    }

    @Override
    public String[] getDefinitionNodeSelectionXPaths() {
        return getSelectionXPaths();
    }
    
	@Override
	public String getLocaleXPath() {
        // The XPath union operator "|" merges the name attributes of all three sections into one
        // node set.
        return "/openpagesConfiguration/objectTypeDimensionStrings/localeStringSet/@name | "+
                "/openpagesConfiguration/dateDimensionTypeStrings/localeStringSet/@name | "+
                "/openpagesConfiguration/recursiveHierarchyStrings/localeStringSet/@name";
	}

    @Override
    public String getTranslationRoot() {
        // For example, after a hierarchyString under objectTypeDimensionStrings has been
        // instantiated, this gives
        // "/openpagesConfiguration/objectTypeDimensionStrings/localeStringSet[@name='{locale}']".
        return new StringBuilder( "/openpagesConfiguration/" )
                                 .append( hierarchyStringCategory )
                                 .append( "/localeStringSet[@name='{locale}']" )
                                 .toString();
    }

    @Override
    public AbstractSourceNode instantiateNode(Element node,
                                              XMLDocument parentDocument) {
        // The parent is the localeStringSet and the grandparent is the section element, so the
        // grandparent's name is the category segment used by getTranslationRoot.
        hierarchyStringCategory = node.getParentNode().getParentNode().getNodeName();

        return new HierarchyStringNode(node, parentDocument);
    }

    @Override
    public AbstractNode instantiateDefinitionNode(Element node,
                                                  XMLDocument parentDocument) {
        // Unlike instantiateNode, this does not update hierarchyStringCategory.
        return new HierarchyStringNode(node, parentDocument);
    }

    @Override
    public String getNodeName() {
        return "hierarchyString";
    }

}
