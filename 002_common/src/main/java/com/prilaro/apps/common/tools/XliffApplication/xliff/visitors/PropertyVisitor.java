/*
 * Extracts and translates the text of property values and nested property values that belong to
 * resources. It is driven from ResourceVisitor, not from its own selection paths. Translation is a
 * chain: translateNode sets parentResourceNode, translatePropertyValueNode sets
 * parentPropertyNode, and instantiateNode reads both fields to link each new node to its parents.
 * The caller must therefore run these methods in that order, and one instance should not be shared
 * by concurrent translations. Extraction and translation both go through
 * shouldWeTranslateThisNode, so only values of qualifying properties are processed.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.Locale;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.XliffUtil;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.TransUnitNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.definition.PropertyDefinitionNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.NestedPropertyNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.NestedPropertyValueNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.PropertyNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.PropertyValueNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.ResourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.tasks.AbstractTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Element;

public class PropertyVisitor extends AbstractNodeVisitor {

    /**
     * Property definitions are the propertyType children of each bundleType.
     */
    private static final String[] _definitionNodePaths =
        { "/openpagesConfiguration/bundleTypes/bundleType/propertyType" };

    /**
     * Set by translatePropertyValueNode just before it delegates. instantiateNode passes it to
     * value and nested nodes as their owning property.
     */
    private PropertyNode          parentPropertyNode;
    /**
     * Set at the start of translateNode. instantiateNode passes it to property and nested property
     * nodes.
     */
    private ResourceNode          parentResourceNode;

    @Override
    public String[] getSelectionXPaths() {
        // Null because properties are reached through their resource, which ResourceVisitor hands
        // to this visitor, rather than by a selection path.
        return null;
    }

    @Override
    public String[] getDefinitionNodeSelectionXPaths() {
        return PropertyVisitor._definitionNodePaths;
    }
    
	@Override
	public String getLocaleXPath() {
		return null;
	}

    
    @Override
    public AbstractSourceNode instantiateNode(Element node,
                                              XMLDocument parentDocument) {
        // Dispatches on the element name. property, propertyValue, nestedProperty and
        // nestedPropertyValue are accepted, and any other name throws.
        if( node.getNodeName().equals( "property" ) ) {
            return new PropertyNode( node, parentDocument, parentResourceNode );
        }
        else if( node.getNodeName().equals( "propertyValue" ) ) {
            return new PropertyValueNode( node, parentDocument,
                                          parentPropertyNode );
        }
        else if( node.getNodeName().equals( "nestedProperty" ) ) {
            return new NestedPropertyNode( node, parentDocument,
                                           parentResourceNode,
                                           parentPropertyNode );
        }
        else if( node.getNodeName().equals( "nestedPropertyValue" ) ) {
            // The nested value gets parentPropertyNode and null for its last argument. No nested
            // property node is passed here.
            return new NestedPropertyValueNode( node, parentDocument,
                                                parentPropertyNode,
                                                null );
        }
        else {
            throw new RuntimeException(
                                        new StringBuilder( "Unsupported node type " ).append( node.getNodeName() )
                                                                                     .toString() );
        }
    }

    @Override
    public AbstractNode instantiateDefinitionNode(Element node,
                                                  XMLDocument parentDocument) {
        return new PropertyDefinitionNode( node, parentDocument );
    }

    /**
     * For each translation attribute at index i that has a usable value, the bundle property key
     * at the same index i decides whether the property qualifies. This relies on the two arrays
     * being aligned. The node must be a PropertyNode or the cast fails. The value and nested lists
     * are walked once for each qualifying attribute index, so two qualifying attributes add their
     * units twice.
     */
    @Override
    public List<TransUnitNode> extractTransUnits(AbstractSourceNode node) throws TransformerException {
        List<TransUnitNode> transUnitList = new ArrayList<TransUnitNode>();

        String[] atts = node.translationAttributes();

        for (int i = 0; i < atts.length; i++) {
            if ( XliffUtil.stringIsGood(node.get(atts[i])) ) {
                String propertyKey =
                    ((PropertyNode)node).getBundlePropertyKeys()[i];

                if( shouldWeTranslateThisNode( propertyKey, (PropertyNode)node ) ) {
                    PropertyNode sourceNode = (PropertyNode)node;

                    PropertyValueNode[] propertyValueNodes =
                        sourceNode.getPropertyValueNodes();
                    for (int j = 0; j < propertyValueNodes.length; j++) {
                        // Value nodes go through the base extraction directly, because they hold
                        // the text to translate.
                        transUnitList.addAll(super.extractTransUnits(propertyValueNodes[j]));
                    }
    
                    NestedPropertyNode[] nestedPropertyNodes =
                        sourceNode.getNestedPropertyNodes();
                    for (int j = 0; j < nestedPropertyNodes.length; j++) {
                        transUnitList.addAll(extractNestedTransUnits(nestedPropertyNodes[j]));
                    }
                }
            }
        }
        return transUnitList;
    }


    /**
     * Gathers trans-units from every NestedPropertyNestedValue child of a nested property through
     * the base extraction. It returns null for null input, and an empty list when there are no
     * value nodes. The node must be a NestedPropertyNode.
     */
    public List<TransUnitNode> extractNestedTransUnits(AbstractSourceNode node) throws TransformerException {

        if ( node == null ) {
            return null;
        }

        List<TransUnitNode> transUnitList = new ArrayList<TransUnitNode>();

        NestedPropertyNode nestedNode = (NestedPropertyNode)node;

        NestedPropertyValueNode[] nestedValueNodes =
            nestedNode.getNestedPropertyValueNodes();

        if ( nestedValueNodes != null ) {

            for (int i = 0; i < nestedValueNodes.length; i++) {
                transUnitList.addAll(super.extractTransUnits(nestedValueNodes[i]));
            }
        } else {
            return transUnitList;
        }

        return transUnitList;
    }

    /**
     * An overload of the base translateNode that takes the owning ResourceNode instead of a text
     * map. Only the first bundle property key is checked, and qualifying values and nested values
     * are then translated one by one.
     */
    public void translateNode(Element node, XMLDocument parent,
                              Map<String, TransUnitNode> keyMap,
                              ResourceNode parentNode, Locale locale,
                              Locale defaultLocale) {
        // Must come before instantiateNode, which reads this field to link the new PropertyNode to
        // its resource.
        parentResourceNode = parentNode;
        PropertyNode sourceNode = (PropertyNode)instantiateNode( node, parent );

        String propertyKey = sourceNode.getBundlePropertyKeys()[0];
        if( shouldWeTranslateThisNode( propertyKey, sourceNode ) ) {

            PropertyValueNode[] propertyValueNodes =
                sourceNode.getPropertyValueNodes();
            if( propertyValueNodes != null ) {
                for( int i = 0; i < propertyValueNodes.length; i++ ) {
                    translatePropertyValueNode( propertyValueNodes[i].getNode(),
                                                parent, keyMap, sourceNode,
                                                locale, defaultLocale );
                }
            }

            NestedPropertyNode[] nestedPropertyNodes =
                sourceNode.getNestedPropertyNodes();
            if( nestedPropertyNodes != null ) {
                for( int i = 0; i < nestedPropertyNodes.length; i++ ) {
                    // NestedPropertyNode is passed on as the owning PropertyNode when its values
                    // are translated.
                    translateNestedNode( nestedPropertyNodes[i], parent,
                                         keyMap, parentNode, locale, defaultLocale );
                }
            }
        }
    }

    public void translateNestedNode(NestedPropertyNode sourceNode,
                                    XMLDocument parent,
                                    Map<String, TransUnitNode> keyMap,
                                    ResourceNode parentNode, Locale locale,
                                    Locale defaultLocale) {
        NestedPropertyValueNode[] nestedValueNodes =
            sourceNode.getNestedPropertyValueNodes();
        if( nestedValueNodes != null ) {
            for( int i = 0; i < nestedValueNodes.length; i++ ) {
                translatePropertyValueNode( nestedValueNodes[i].getNode(),
                                            parent, keyMap, sourceNode,
                                            locale, defaultLocale );
            }
        }
    }

    public void translatePropertyValueNode(Element node, XMLDocument parent,
                                           Map<String, TransUnitNode> keyMap,
                                           PropertyNode parentNode,
                                           Locale locale, Locale defaultLocale) {
        // Recorded before delegating, so that any instantiateNode call made during this
        // translation links value nodes to this property.
        parentPropertyNode = parentNode;

        // A null text map is passed, so only keyMap supplies translations here.
        super.translateNode( node, parent, keyMap, null, locale, defaultLocale );
    }

    // Only "Simple String" properties that are not ownership fields are translated.
    private boolean shouldWeTranslateThisNode(String key, PropertyNode node) {
        // The data type is looked up by bundle property key. equalsIgnoreCase returns false for a
        // null type, so properties with an unknown type are skipped.
        String dataType =
            AbstractTask.getDataTypeFromDefinitionNode( key );

        if( "Simple String".equalsIgnoreCase( dataType ) ) {
            return !node.isOwnershipField();
        }

        return false;
    }


    @Override
    public String getNodeName() {
        return "property";
    }
}
