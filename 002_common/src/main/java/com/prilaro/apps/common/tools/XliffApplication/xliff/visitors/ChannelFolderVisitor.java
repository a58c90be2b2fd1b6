package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.ChannelFolderNode;

import org.w3c.dom.Element;

/**
 * Represents visitor capable of translating channelFolder.
 */
public class ChannelFolderVisitor extends AbstractResourceVisitor {
    

    public static final String [] _nodePaths = new String [] {
        "/openpagesConfiguration/channels/channel/channelFolder"
    };
    
    /**
     * Folders are their own definitions, so the selection and definition paths match and both
     * wrappers are ChannelFolderNode.
     */
    public static final String [] _definitionNodePaths = new String[] {
        "/openpagesConfiguration/channels/channel/channelFolder"
    };

    /**
     * Null because channel folders sit outside any localeStrings section.
     */
    public static final String _localeStringPath = null;
    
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
        return  new ChannelFolderNode(node, document);
    }
    
    /**
     * Create necessary node wrapper object.
     * @param node The source DOM node to wrap.
     * @param document The XMLDocument we're working with.
     * @return The appropriate definition node wrapper object.
     */
    @Override
    public AbstractNode instantiateDefinitionNode(Element node, XMLDocument document) {
        // Same wrapper as instantiateNode, since the folder element is its own definition.
        return  new ChannelFolderNode(node, document);
    }
    
    /**
     * Prepend the locale to the translated path.
     */
    @Override
    protected String appendLocation(String string, String locale) {
        // Just one attribute...need to prepend the locale to the translated value.
        StringBuilder sb = new StringBuilder("/");

        // The locale goes first because the translated path already starts with "/". For example,
        // code "fr" and path "/Reports" give "/fr/Reports".
        sb.append(locale);
        sb.append(string);

        return(sb.toString());

    }
    
    /**
     * @inheritDoc
     */
    @Override
    public String getNodeName() {
       return "channelFolder";
    }

}
