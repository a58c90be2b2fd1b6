package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.definition.AppStringKeyDefinitionNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.ApplicationStringNode;

import org.w3c.dom.Element;

/**
 * Represents visitor capable of translating application strings.
 */
public class ApplicationStringVisitor extends AbstractNodeVisitor {

    public ApplicationStringVisitor() {
    	// empty
    }

    /**
     * Strings are selected across every localeStrings block, whatever its locale.
     */
    private static final String [] _nodePaths = new String [] {
        "/openpagesConfiguration/applicationStrings/localeStrings/applicationString"
    };

    /**
     * Definitions are the key nodes, the same path ApplicationStringKeyVisitor visits, so strings
     * and keys share one definition source.
     */
    private static final String [] _definitionNodePaths = new String [] {
        "/openpagesConfiguration/applicationStringKeys/applicationStringKey"
    };

    /**
     * Same locale path as ApplicationStringKeyVisitor, so both visitors agree on the active
     * locale.
     */
    private static final String _localeStringPath = "/openpagesConfiguration/applicationStrings/localeStrings/@name";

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
        return new ApplicationStringNode(node, document);
    }

    /**
     * Create necessary node wrapper object.
     * @param node The source DOM node to wrap.
     * @param document The XMLDocument we're working with.
     * @return The appropriate definition node wrapper object.
     */
    @Override
    public AbstractNode instantiateDefinitionNode(Element node, XMLDocument document) {
        // The declared return type is AbstractNode, but the object is the same
        // AppStringKeyDefinitionNode that the key visitor returns.
        return new AppStringKeyDefinitionNode(node, document);
    }

    /**
     * Retrieve the node name.
     * @return The node name associated with the implementing class's
     *         visitor pattern.
     */
    @Override
    public String getNodeName() {
        return "applicationString";
    }

}
