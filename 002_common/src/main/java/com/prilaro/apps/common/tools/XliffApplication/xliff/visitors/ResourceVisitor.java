/*
 * Extracts and translates text from resources, from resourceNode elements in resource sets, and
 * from their resourceNodeChild elements. It delegates each resource's properties to a
 * PropertyVisitor that it owns. Extraction returns the resource's own trans-units followed by
 * those of its properties. Translation handles the properties first, passing the ResourceNode as
 * their parent, and then translates the resource element itself through the base class. Only plain
 * resource elements serve as definitions.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.Locale;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.TransUnitNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.PropertyNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.ResourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.ResourceNodeChildNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.ResourceNodeNode;

import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Element;

public class ResourceVisitor extends AbstractResourceVisitor {
    /**
     * The third path goes one level deeper than the second, so child entries are selected
     * alongside their parents.
     */
    public static final String[]   _nodePaths =
                                                {
            "/openpagesConfiguration/nonFormBasedResources/resource",
            "/openpagesConfiguration/resourceSets/resourceSet/resourceNode",
            "/openpagesConfiguration/resourceSets/resourceSet/resourceNode/resourceNodeChild", };

    /**
     * Only top-level resources are definitions. resourceNode and resourceNodeChild are selected as
     * sources only.
     */
    public static final String[]   _definitionNodePaths =
                                                { "/openpagesConfiguration/nonFormBasedResources/resource" };

    /**
     * Null: resources have no locale attribute path to enumerate.
     */
    public static final String     _localeStringPath = null;

    @Override
    public String[] getSelectionXPaths() {
        return _nodePaths;
    }

    @Override
    public String[] getDefinitionNodeSelectionXPaths() {
        return _definitionNodePaths;
    }
    
    @Override
    public String getLocaleXPath() {
        return _localeStringPath;
    }

    /**
     * One PropertyVisitor serves every resource this visitor handles. Its parent fields are
     * overwritten on each translateNode call, so calls must not interleave across threads.
     */
    private PropertyVisitor propertyVisitor = new PropertyVisitor();

    @Override
    public AbstractSourceNode instantiateNode(Element node,
                                              XMLDocument parentDocument) {
        // Dispatches on the element name across the three selected element kinds. Any other name
        // throws.
        if( node.getNodeName().equals( "resource" ) ) {
            return new ResourceNode( node, parentDocument );
        }
        else if( node.getNodeName().equals( "resourceNode" ) ) {
            return new ResourceNodeNode( node, parentDocument );
        }
        else if( node.getNodeName().equals( "resourceNodeChild" ) ) {
            return new ResourceNodeChildNode( node, parentDocument );
        }
        else {
            throw new RuntimeException(
                                        new StringBuilder( "Unsupported node-type: " ).append( node.getNodeName() )
                                                                                       .toString() );
        }
    }

    @Override
    public AbstractNode instantiateDefinitionNode(Element node,
                                                  XMLDocument parentDocument) {
        return new ResourceNode( node, parentDocument );
    }

    @Override
    public List<TransUnitNode> extractTransUnits(AbstractSourceNode node) throws TransformerException {
        // The node must be a ResourceNode, or this cast fails before any extraction runs.
        ResourceNode sourceNode = (ResourceNode)node;
        // The resource's own units come first, and property units are appended after them in
        // document order.
        List<TransUnitNode> transUnitList = super.extractTransUnits(node);

        PropertyNode[] propertyNodes = sourceNode.getPropertyNodes();
        if( propertyNodes != null ) {
            for( int i = 0; i < propertyNodes.length; i++ ) {
                transUnitList.addAll(propertyVisitor.extractTransUnits(propertyNodes[i]));
            }
        }

        return transUnitList;
    }

    @Override
    public void translateNode(Element node, XMLDocument parent,
                              Map<String, TransUnitNode> keyMap,
                              Map<String, String> textMap, Locale locale,
                              Locale defaultLocale) {
        // The element passed in must build a ResourceNode. Otherwise the cast fails before any
        // property is translated.
        ResourceNode resourceNode =
            (ResourceNode)instantiateNode( node, parent );

        PropertyNode[] propertyNodes = resourceNode.getPropertyNodes();
        if( propertyNodes != null ) {
            for( int i = 0; i < propertyNodes.length; i++ ) {
                // The ResourceNode is passed so that PropertyVisitor can link each property to it.
                propertyVisitor.translateNode( propertyNodes[i].getNode(),
                                               parent, keyMap, resourceNode,
                                               locale, defaultLocale );
            }
        }
        // The resource element itself is translated only after all of its properties.
        super.translateNode( node, parent, keyMap, textMap, locale, defaultLocale );
    }

    @Override
    public String getNodeName() {
        return "resource";
    }
}
