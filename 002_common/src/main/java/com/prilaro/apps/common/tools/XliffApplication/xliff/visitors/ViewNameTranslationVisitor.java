/*
 * Turns the view names of Activity, Grid and Creation object profile views into trans units.
 * Selection picks out the profile view elements themselves. The per-locale view name is reached
 * through the child path viewNameTranslations/viewNameTranslation filtered by a locale attribute,
 * which the profile view base class uses. Each selected element is wrapped in a
 * ViewNameTranslationNode for both source and definition handling.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.visitors;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.AbstractNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.AbstractSourceNode;
import com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source.ViewNameTranslationNode;

import org.w3c.dom.Element;

/**
 * Maps view names of Activity, Grid and Creation profile views
 * into trans units. 
 */
public class ViewNameTranslationVisitor extends AbstractProfileViewVisitor { 	
	
	/**
	 * @see com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor#getSelectionXPaths
	 */
	public String[] getSelectionXPaths() {
		// The type filter limits selection to the three profile view types; views of any other
		// type are never visited.
		String[] paths = { "/openpagesConfiguration/objectProfileViewsSet/objectProfileViews" +
						   "/objectProfileViewsForObjectType/objectProfileView[@type='Activity' or @type='Grid' or @type='Creation']" };
		return paths;
	}
	
	public String[] getSelectionXPathsByLocale() {
		// Same path as getSelectionXPaths: there is no locale predicate at this level, and locale
		// filtering is left to the child translation path.
		String[] paths = { "/openpagesConfiguration/objectProfileViewsSet/objectProfileViews" +
						   "/objectProfileViewsForObjectType/objectProfileView[@type='Activity' or @type='Grid' or @type='Creation']"  };
		return paths;
	}
	
	/**
	 * @see AbstractProfileViewVisitor
	 */
	public String getChildTranslationNodeXPath() {
		// Relative to a selected objectProfileView; {locale} is replaced by the target locale, so
		// at most the matching viewNameTranslation children are picked.
		return "viewNameTranslations/viewNameTranslation" + "[@locale='{locale}']";
	}
	
	@Override
	public String[] getDefinitionNodeSelectionXPaths() {
		return getSelectionXPaths();
	}
	
	/**
	 * @see com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor#getLocaleXPath
	 */
	public String getLocaleXPath() {
		// Absolute form of the profile view path joined with the child translation path, so it
		// selects the translation elements of one locale across all matching views.
		return "/openpagesConfiguration/objectProfileViewsSet/objectProfileViews/objectProfileViewsForObjectType/objectProfileView" +
			   "[@type='Activity' or @type='Grid' or @type='Creation']" + "/viewNameTranslations/viewNameTranslation[@locale='{locale}']";
	}

	/**
	 * @see com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor#instantiateNode
	 */
	public AbstractSourceNode instantiateNode(Element node, XMLDocument parentDocument) {
		// Source and definition nodes use the same wrapper type.
		return new ViewNameTranslationNode(node, parentDocument);
	}
	
	@Override
	public AbstractNode instantiateDefinitionNode(Element node, XMLDocument parentDocument) {
		return new ViewNameTranslationNode(node, parentDocument);
	}

	/**
	 * @see com.prilaro.apps.common.tools.XliffApplication.xliff.visitors.AbstractNodeVisitor#getNodeName
	 */
	public String getNodeName() {
		// Element name this visitor handles; it matches the last step of the child translation
		// path.
		return "viewNameTranslation";
	}
}
