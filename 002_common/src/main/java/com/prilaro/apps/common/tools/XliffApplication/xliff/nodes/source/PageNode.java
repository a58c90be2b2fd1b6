/*
 * Wraps a page element describing a report whose name and description are both required and both
 * translated; each of the two gets its own note and its own RP. key built from the name after
 * removeSpaces.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import org.w3c.dom.Element;

/**
 * Localizable page/report content.
 **/
public class PageNode extends AbstractSourceNode {
	private static final String[] _requiredAttributes;
    private static String[] _translationAttributes;
    
    static
    {
    	_requiredAttributes = new String[2];
		_requiredAttributes[0] = "name";
		_requiredAttributes[1] = "description";

		_translationAttributes = new String[2];
		_translationAttributes[0] = "name";
		_translationAttributes[1] = "description";
    }

    public PageNode(Element node, XMLDocument parent) {
		super(node, parent);
	}

	/* (non-Javadoc)
	 * @see AbstractSourceNode#requiredAttributes()
	 */
	@Override
	protected String[] requiredAttributes() {
		return _requiredAttributes;
	}

	/* (non-Javadoc)
	 * @see AbstractSourceNode#translationAttributes()
	 */
	@Override
	public String[] translationAttributes() {
		return _translationAttributes;
	}
	
	/* (non-Javadoc)
	 * @see AbstractSourceNode#getNodeElementName()
	 */
	@Override
	public String getNodeElementName() {
		return "page";
	}

	/* (non-Javadoc)
	 * @see AbstractSourceNode#getNotes()
	 */
	@Override
	public String getNotes(String XPathSuffix) {
		// Any suffix other than name or description gets a null note.
		if (XPathSuffix.equals("name"))
			return "Name of report \"" + get("name") + "\"";
		if (XPathSuffix.equals("description"))
			return "Description for report \"" + get("name") + "\"";
		return null;
	}
	
	
	@Override
	public String[] getUniqueKeys() {
		// The two keys come back in the same order as the translation attributes and differ only
		// in the trailing name or description, so two pages whose names match after removeSpaces
		// share both keys.
		return new String[] { "RP." +  removeSpaces(get("name")) + "." + "name", "RP." + removeSpaces(get("name")) + "." + "description" };
	}	

}
