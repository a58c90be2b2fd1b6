package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.ErrorStringNode;

import org.w3c.dom.Element;

/**
 * Represents visitor capable of translating error strings.
 */
public class ErrorStringVisitor extends AbstractNodeVisitor {

    /**
     * Error strings are selected across every locale block; the locale comes from the
     * localeStrings name attribute.
     */
    public static final String [] _nodePaths = new String [] {
            "/openpagesConfiguration/errorStrings/localeStrings/errorString"
        };
    
    /**
     * Null because error strings have no definition nodes, so instantiateDefinitionNode must never
     * be reached.
     */
    public static final String[] _definitionNodePaths = null;

    public static final String _localeStringPath =   "/openpagesConfiguration/errorStrings/localeStrings/@name";
    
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
        return new ErrorStringNode(node, document);
    }

    /**
     * Definition nodes are not supported for error strings.
     * @param node The source DOM node to wrap.
     * @param document The XMLDocument we're working with.
     * @return Never returns; always throws.
     */
    @Override
    public AbstractNode instantiateDefinitionNode(Element node, XMLDocument document) {
        // Throws on every call. Callers must rely on the null definition paths to skip definition
        // handling for this visitor.
        throw new RuntimeException("not yet implemented!");
    }

    /**
     * @inheritDoc
     */
    @Override
    public String getNodeName() {
       return "errorString";
    }
}
