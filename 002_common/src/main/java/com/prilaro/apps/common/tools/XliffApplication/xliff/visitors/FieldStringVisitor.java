package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.TransUnitNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.definition.FieldStringDefinitionNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.FieldStringNode;

import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Represents visitor capable of translating field string nodes.
 */
public class FieldStringVisitor extends AbstractNodeVisitor {



    /**
     * Retrieve an array of XPath selection strings which, when
     * executed, will return an array of nodes to visit.
     * @return An array of XPath strings. The fully qualified XPath
     *         expressions that select this node type.  
     */
    @Override
    public String[] getSelectionXPaths() {
        return new String[] {"/openpagesConfiguration/objectStrings/localeStrings/fieldString"};
    }

    /**
     * @inheritDoc
     */
    @Override
    public String[] getDefinitionNodeSelectionXPaths() {
       // Definitions are whole propertyType elements of bundle types.
       return new String[] {"/openpagesConfiguration/bundleTypes/bundleType/propertyType"};
    }

    /**
     * Retrieve the XPath expression that will give the currently
     * active locale. This is used to deal with the locale 
     * string variance emanating from XLIFF.
     * @return The XPath expression.
     */
    @Override
    public String getLocaleXPath() {
        return "/openpagesConfiguration/objectStrings/localeStrings/@name";
    }

    /**
     * Retrieve an array of translatable node selection XPath strings.
     * "{locale}" is replaced by the actual locale name.
     * @return An array of XPath strings.
     */
    @Override
    public String[] getSelectionXPathsByLocale() {
        // Must keep getTranslationRoot's prefix, with "/fieldString" appended.
        return new String[] {"/openpagesConfiguration/objectStrings/localeStrings[@name='{locale}']/fieldString"};
    }

    /**
     * Retrieve the XPath of the translation root for a locale.
     * "{locale}" is replaced by the actual locale name.
     * @return The XPath expression.
     */
    @Override
    public String getTranslationRoot() {
        return "/openpagesConfiguration/objectStrings/localeStrings[@name='{locale}']";
    }

    /**
     * Create necessary node wrapper object.
     * @param node The source DOM node to wrap.
     * @param document The XMLDocument we're working with.
     * @return The appropriate source node wrapper object.
     */
    @Override
    public AbstractSourceNode instantiateNode(Element node, XMLDocument document) {
        return  new FieldStringNode(node, document);
    }
    
    /**
     * Create necessary node wrapper object.
     * @param node The source DOM node to wrap.
     * @param document The XMLDocument we're working with.
     * @return The appropriate definition node wrapper object.
     */
    @Override
    public AbstractNode instantiateDefinitionNode(Element node, XMLDocument document) {
        return  new FieldStringDefinitionNode(node, document);
    }

    /**
	 * Retrieve the translation entries from the given node. Without a guidance
	 * attribute only the singular value is extracted.
	 * @param node
	 *            The appropriate source node.
	 * @return A list of all «trans-unit» nodes found in the tree rooted at
	 *         <b>node</b>.
	 * @throws TransformerException 
	 */
	@Override
	public List<TransUnitNode> extractTransUnits(AbstractSourceNode node) throws TransformerException {
	
	
		Node guidanceAttribute = null;
		String[] atts = null;

		// Retrieve attributes for given node
		if (node != null) {
			// Only the presence of "guidance" matters; its value is never read.
			guidanceAttribute = node.getNode().getAttributes().getNamedItem("guidance");
		}

		// No Guidance Attribute: Process as usual
		if (guidanceAttribute == null) {
			// Without guidance, exactly one trans-unit is made, from singularValue, and it is
			// paired with the first unique key.
			atts = new String[] { "singularValue" };
		}
		// Has a guidance Attribute: Process alternate attributes
		else {
			// Retrieve alternate attributes from source node
			atts = node.translationAttributes();
		}

		// Get our node attributes array
		int attsLength = atts.length;

		// If we have attributes, extract them to translate
		List<TransUnitNode> transUnitList = new ArrayList<TransUnitNode>();

		// Every attribute yields a trans-unit, so the list size always equals the number of
		// attributes.
		for (int i = 0; i < attsLength; i++) {
			
			TransUnitNode transUnit = new TransUnitNode();
			
			// Unique keys pair with attributes by index. getUniqueKeys must list at least as many
			// keys as there are attributes, in the same order, or this throws
			// ArrayIndexOutOfBoundsException.
			transUnit.resname = node.getUniqueKeys()[i];
			// Unlike the resource visitor, empty values are not filtered out and a ".txt" suffix
			// is not stripped.
			transUnit.source = node.get(atts[i]);
			transUnit.note = node.getNotes(atts[i]);
			
			transUnitList.add(transUnit);
		}

		return transUnitList;
	}

    /**
     * Retrieve the node name.
     * @return The node name associated with the implementing class's
     *         visitor pattern.
     */
    @Override
    public String getNodeName() {
        return "fieldString";
    }
}
