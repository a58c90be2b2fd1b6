package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.definition.EnumValueDefinitionNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.EnumValueStringNode;

import org.w3c.dom.Element;

/**
 * Represents visitor capable of translating Enum Values.
 */
public class EnumValueStringVisitor extends AbstractNodeVisitor {


    /**
     * Retrieve an array of XPath selection strings which, when
     * executed, will return an array of nodes to visit.
     * @return An array of XPath strings. The fully qualified XPath
     *         expressions that select this node type.  
     */
    @Override
    public String[] getSelectionXPaths() {
        // A new array is returned on every call, so a caller changing it cannot affect the paths
        // seen by later calls.
        return new String[] {"/openpagesConfiguration/objectStrings/localeStrings/enumValueString"};
    }

    /**
     * @inheritDoc
     */
    @Override
    public String[] getDefinitionNodeSelectionXPaths() {
       // Definitions come from enumValue nodes inside bundle property types, not from the
       // localeStrings section.
       return new String[] {"/openpagesConfiguration/bundleTypes/bundleType/propertyType/enumType/enumValue"};
    }

    /**
     * Retrieve the XPath expression that will give the currently
     * active locale. This is used to deal with the locale 
     * string variance emanating from XLIFF.
     * @return The XPath expression.
     */
    @Override
    public String getLocaleXPath() {
        // Shared with FieldStringVisitor; both read the locale from the objectStrings section.
        return "/openpagesConfiguration/objectStrings/localeStrings/@name";
    }

    /**
     * Create necessary node wrapper object.
     * @param node The source DOM node to wrap.
     * @param document The XMLDocument we're working with.
     * @return The appropriate source node wrapper object.
     */
    @Override
    public AbstractSourceNode instantiateNode(Element node, XMLDocument document) {
        return  new EnumValueStringNode(node, document);
    }
    
    /**
     * Create necessary node wrapper object.
     * @param node The source DOM node to wrap.
     * @param document The XMLDocument we're working with.
     * @return The appropriate definition node wrapper object.
     */
    @Override
    public AbstractNode instantiateDefinitionNode(Element node, XMLDocument document) {
        return  new EnumValueDefinitionNode(node, document);
    }
    
    /**
     * @inheritDoc
     */
    @Override
    public String getNodeName() {
       return "enumValueString";
    }

    /**
     * Retrieve the XPath of the translation root for a locale.
     * This is a templated XPath expression whose metavariables
     * such as "{locale}" are replaced by the actual locale names.
     * @return The XPath expression.
     */
    @Override
    @SuppressWarnings("nls")
	public String getTranslationRoot() {
        // For example, locale "fr_FR" gives localeStrings[@name='fr_FR'].
        // getSelectionXPathsByLocale must stay this root plus "/enumValueString".
        return "/openpagesConfiguration/objectStrings/localeStrings[@name='{locale}']";
    }
    
    /**
     * Retrieve an array of translatable node selection XPath
     * strings which, when executed, will return an array of nodes to visit.
     * These are templated XPath expressions whose metavariables
     * such as "{locale}" are replaced by the actual locale names.
     * @return An array of XPath strings. The fully qualified XPath
     *         expressions that select this node type.
     */
    @Override
    @SuppressWarnings("nls")
	public String[] getSelectionXPathsByLocale() {
        // Same prefix as getTranslationRoot, narrowed to the enumValueString children of that one
        // locale.
        return new String[] {"/openpagesConfiguration/objectStrings/localeStrings[@name='{locale}']/enumValueString"};
    }

}
