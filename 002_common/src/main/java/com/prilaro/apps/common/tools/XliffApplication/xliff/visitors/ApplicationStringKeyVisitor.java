package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.definition.AbstractDefinitionNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.definition.AppStringKeyDefinitionNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.ApplicationStringKeyNode;

import org.w3c.dom.Element;

/**
 * Represents visitor capable of translating application string keys.
 */
public class ApplicationStringKeyVisitor extends AbstractNodeVisitor {

    public ApplicationStringKeyVisitor() {
    	// empty
    }

    private static final String [] _nodePaths = new String [] {
            "/openpagesConfiguration/applicationStringKeys/applicationStringKey"
        };

    /**
     * Same path as the selection path, so each key node serves as its own definition.
     */
    private static final String [] _definitionNodePaths = new String[] {
        "/openpagesConfiguration/applicationStringKeys/applicationStringKey"
    };

    /**
     * Points at the application strings section, not the keys section. The active locale is
     * therefore the name on applicationStrings' localeStrings.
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
        return new ApplicationStringKeyNode(node, document);
    }

    /**
     * Create necessary node wrapper object.
     * @param node The source DOM node to wrap.
     * @param document The XMLDocument we're working with.
     * @return The appropriate definition node wrapper object.
     */
    @Override
    public AbstractDefinitionNode instantiateDefinitionNode(Element node, XMLDocument document) {
        // Uses the same wrapper as ApplicationStringVisitor, so keys and strings read definitions
        // the same way.
        return new AppStringKeyDefinitionNode(node, document);
    }

    /**
     * Retrieve the node name.
     * @return The node name associated with the implementing class's
     *         visitor pattern.
     */
    @Override
    public String getNodeName() {
        return "applicationStringKey";
    }
}
