package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.definition.AbstractDefinitionNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.ActorNode;

import org.w3c.dom.Element;

/**
 * Visitor for actor nodes, which have no definition nodes and no locale-specific section.
 */
public class ActorVisitor extends AbstractNodeVisitor {
    private static final String [] _nodePaths = new String [] {
        "/openpagesConfiguration/actors/actor"
    };
    
    /**
     * Null because actors have no definition nodes. To match, instantiateDefinitionNode returns
     * null.
     */
    private static final String [] _definitionNodePaths = null;

    /**
     * Null because the actor path sits outside any localeStrings section, so no active locale is
     * read from the document.
     */
    private static final String _localeStringPath = null;
    
    /**
     * Retrieve an array of XPath selection strings which, when
     * executed, will return an array of nodes to visit.
     * @return An array of XPath strings. The fully qualified XPath
     *         expressions that select this node type.
     */
    @Override
    public String[] getSelectionXPaths() {
        return _nodePaths;
    }

    /**
     * @inheritDoc
     */
    @Override
    public String[] getDefinitionNodeSelectionXPaths() {
       return _definitionNodePaths;
    }

    /**
     * Retrieve the XPath expression that will give the currently
     * active locale. This is used to deal with the locale
     * string variance emanating from XLIFF.
     * @return The XPath expression.
     */
    @Override
    public String getLocaleXPath() {
        return _localeStringPath;
    }

    /**
     * Create necessary node wrapper object.
     * @param node The source DOM node to wrap.
     * @param document The XMLDocument we're working with.
     * @return The appropriate source node wrapper object.
     */
    @Override
    public AbstractSourceNode instantiateNode(Element node, XMLDocument document) {
        return new ActorNode(node, document);
    }

    /**
     * Actors have no definition node.
     * @param node The source DOM node to wrap.
     * @param document The XMLDocument we're working with.
     * @return Always null.
     */
    @Override
    public AbstractDefinitionNode instantiateDefinitionNode(Element node, XMLDocument document) {
        return null;
    }
    /**
     * @inheritDoc
     */
    @Override
    public String getNodeName() {
       return "actor";
    }

}
