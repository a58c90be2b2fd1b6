/*
 * Handles queryDefinitionString elements under objectStringSet/localeStringSet and wraps each one
 * in a QueryDefinitionStringNode for both source and definition roles. The plain paths span all
 * locale sets, and the locale variants narrow to the set whose name attribute equals the {locale}
 * placeholder. getLocaleXPath enumerates the locales present, and getTranslationRoot names the
 * locale set that holds translated strings.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.QueryDefinitionStringNode;

import org.w3c.dom.Element;

public class QueryDefinitionStringVisitor extends AbstractNodeVisitor {

    @Override
    public String[] getSelectionXPaths() {
        // Collects query definition strings from every localeStringSet, whatever its locale.
        String[] xpaths =
            { "/openpagesConfiguration/objectStringSet/localeStringSet/queryDefinitionString" };
        return xpaths;
    }

    @Override
    public String[] getSelectionXPathsByLocale() {
        // Same path as above, limited to the localeStringSet whose name is the {locale}
        // placeholder.
        String[] xpaths =
            { "/openpagesConfiguration/objectStringSet/localeStringSet[@name='{locale}']/queryDefinitionString" };
        return xpaths;
    }

    @Override
    public String[] getDefinitionNodeSelectionXPaths() {
        // Definitions are the source elements themselves, so the selection paths are reused.
        return getSelectionXPaths();
    }
    
	@Override
	public String getLocaleXPath() {
		// Yields one name attribute per localeStringSet, which is how the locales in the document
		// are listed.
		return "/openpagesConfiguration/objectStringSet/localeStringSet/@name";
	}

    @Override
    public String getTranslationRoot() {
        // The locale set itself, one level above the queryDefinitionString elements.
        return "/openpagesConfiguration/objectStringSet/localeStringSet[@name='{locale}']";
    }

    @Override
    public AbstractSourceNode instantiateNode(Element node,
                                              XMLDocument parentDocument) {
        return new QueryDefinitionStringNode(node, parentDocument);
    }

    @Override
    public AbstractNode instantiateDefinitionNode(Element node,
                                                  XMLDocument parentDocument) {
        // Same node type as instantiateNode, since source and definition coincide.
        return new QueryDefinitionStringNode(node, parentDocument);
    }

    @Override
    public String getNodeName() {
        return "queryDefinitionString";
    }

}
