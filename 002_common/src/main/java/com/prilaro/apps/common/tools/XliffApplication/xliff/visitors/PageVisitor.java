/*
 * Selects the page elements under each channel's channelFolder and wraps them in PageNode for both
 * source and definition use. The paths are held in public static arrays. Pages have no locale
 * attribute path, so getLocaleXPath returns null.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.PageNode;

import org.w3c.dom.Element;

public class PageVisitor extends AbstractNodeVisitor {
    /**
     * A single path that covers pages in every channel folder of every channel.
     */
    public static final String[] _nodePaths =
        { "/openpagesConfiguration/channels/channel/channelFolder/page" };
    /**
     * Identical to _nodePaths, because a page element is its own definition.
     */
    public static final String[] _definitionNodePaths =
        { "/openpagesConfiguration/channels/channel/channelFolder/page" };
    /**
     * Null marks that page elements carry no locale-set attribute to enumerate.
     */
    public static final String   _localeStringPath = null;

    
    @Override
    public String[] getSelectionXPaths() {
        return PageVisitor._nodePaths;
    }

    @Override
    public String[] getDefinitionNodeSelectionXPaths() {
        return _definitionNodePaths;
    }

    
    @Override
    public String getLocaleXPath() {
        return PageVisitor._localeStringPath;
    }
    
    @Override
    public AbstractSourceNode instantiateNode(Element node,
                                              XMLDocument parentDocument) {
        return new PageNode( node, parentDocument );
    }

    @Override
    public AbstractNode instantiateDefinitionNode(Element node,
                                                  XMLDocument parentDocument) {
        // Same type as instantiateNode, since source and definition are the same element.
        return new PageNode( node, parentDocument );
    }

    @Override
    public String getNodeName() {
        return "page";
    }
}
