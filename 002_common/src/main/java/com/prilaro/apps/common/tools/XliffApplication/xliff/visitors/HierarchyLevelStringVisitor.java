/*
 * Describes where hierarchy level strings sit in the configuration XML and wraps each selected
 * element in a HierarchyLevelStringNode. Every path starts at
 * /openpagesConfiguration/recursiveHierarchyStrings/localeStringSet. The plain paths span all
 * locale sets, while the locale variants narrow to the set whose name attribute matches the
 * {locale} placeholder. The same element serves as both the source node and the definition node.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.HierarchyLevelStringNode;

import org.w3c.dom.Element;

public class HierarchyLevelStringVisitor extends AbstractNodeVisitor {

    @Override
    public String[] getSelectionXPaths() {
        // Takes hierarchyLevelString children of every localeStringSet, whatever its name.
        String[] xpaths = { "/openpagesConfiguration/recursiveHierarchyStrings/localeStringSet/hierarchyLevelString" };
        return xpaths;
    }

    @Override
    public String[] getSelectionXPathsByLocale() {
        // Same path as getSelectionXPaths, limited to the localeStringSet named by the {locale}
        // placeholder.
        String[] xpaths = { "/openpagesConfiguration/recursiveHierarchyStrings/localeStringSet[@name='{locale}']/hierarchyLevelString" };
        return xpaths;
    }

    @Override
    public String[] getDefinitionNodeSelectionXPaths() {
        // Definitions are the very elements used as sources, so the selection paths are reused.
        return getSelectionXPaths();
    }
    
	@Override
	public String getLocaleXPath() {
		// Selects the name attribute of each localeStringSet, which lists the locales present in
		// the document.
		return "/openpagesConfiguration/recursiveHierarchyStrings/localeStringSet/@name";
	}

    @Override
    public String getTranslationRoot() {
        // Points at the locale set itself, one level above the hierarchyLevelString elements.
        return "/openpagesConfiguration/recursiveHierarchyStrings/localeStringSet[@name='{locale}']";
    }

    @Override
    public AbstractSourceNode instantiateNode(Element node,
                                              XMLDocument parentDocument) {
        return new HierarchyLevelStringNode(node, parentDocument);
    }

    @Override
    public AbstractNode instantiateDefinitionNode(Element node,
                                                  XMLDocument parentDocument) {
        // Same node type as instantiateNode, because source and definition are the same element.
        return new HierarchyLevelStringNode(node, parentDocument);
    }

    @Override
    public String getNodeName() {
        return "hierarchyLevelString";
    }
}
