/*
 * Handles object type strings kept under objectStrings/localeStrings, and builds source nodes from
 * them. Unlike the other string visitors in this package, its definitions live elsewhere in the
 * configuration. They come from bundle types and from two kinds of content types, and are wrapped
 * as ObjectTypeDefinitionNode rather than as the string node type. Locale filtering uses the
 * localeStrings element, not localeStringSet.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.definition.ObjectTypeDefinitionNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.ObjectTypeStringNode;

import org.w3c.dom.Element;

public class ObjectTypeStringVisitor extends AbstractNodeVisitor {

    @Override
    public String[] getSelectionXPaths() {
        // Selects objectTypeString elements in every localeStrings block.
        String[] xpaths =
            { "/openpagesConfiguration/objectStrings/localeStrings/objectTypeString" };
        return xpaths;
    }

    @Override
    public String[] getDefinitionNodeSelectionXPaths() {
        // Definitions are bundleType elements plus contentType elements from both the file-upload
        // and JSP-based lists. These are separate from the selection paths.
        String[] xpaths =
            { "/openpagesConfiguration/bundleTypes/bundleType",
              "/openpagesConfiguration/fileUploadContentTypes/contentType",
              "/openpagesConfiguration/jspBasedContentTypes/contentType" };
        return xpaths;
    }
    
	@Override
	public String getLocaleXPath() {
		// Selects the name attribute of localeStrings, which is the element holding the locale
		// here.
		return "/openpagesConfiguration/objectStrings/localeStrings/@name";
	}
	
    @Override
    public String[] getSelectionXPathsByLocale() {
        // Limits the selection to the localeStrings block whose name equals the {locale}
        // placeholder.
        String[] xpaths =
            { "/openpagesConfiguration/objectStrings/localeStrings[@name='{locale}']/objectTypeString" };
        return xpaths;
    }

    @Override
    public String getTranslationRoot() {
        return "/openpagesConfiguration/objectStrings/localeStrings[@name='{locale}']";
    }

    @Override
    public AbstractSourceNode instantiateNode(Element node,
                                              XMLDocument parentDocument) {
        return new ObjectTypeStringNode(node, parentDocument);
    }

    @Override
    public AbstractNode instantiateDefinitionNode(Element node,
                                                  XMLDocument parentDocument) {
        // Definition elements are bundle and content types, so they get a definition node type
        // rather than ObjectTypeStringNode.
        return new ObjectTypeDefinitionNode(node, parentDocument);
    }

    @Override
    public String getNodeName() {
        return "objectTypeString";
    }
}
