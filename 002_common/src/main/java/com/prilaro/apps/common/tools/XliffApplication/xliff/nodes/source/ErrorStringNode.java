/*
 * Wraps an errorString element for extraction: name and value are required, only value is offered
 * for translation, and the string is keyed by its name under the ET. prefix.
 */
package com.prilaro.apps.common.tools.XliffApplication.xliff.nodes.source;

import com.prilaro.apps.common.tools.XliffApplication.xliff.XMLDocument;

import org.w3c.dom.Element;

/**
 * Localizable string that defines the content of an error message (ie field specific error string).
 **/
public class ErrorStringNode extends AbstractSourceNode {
	/**
	 * Both arrays are built once in the static block, and the same array instances are returned to
	 * every caller, so altering one changes it for all error strings.
	 */
	private static final String[] _requiredAttributes;
    private static String[] _translationAttributes;
    
    static
    {
    	_requiredAttributes = new String[2];
		_requiredAttributes[0] = "name";
		_requiredAttributes[1] = "value";

		_translationAttributes = new String[1];
		_translationAttributes[0] = "value";
    }
    
	public ErrorStringNode(Element node, XMLDocument parent) {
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
		return "errorString";
	}

	/* (non-Javadoc)
	 * @see AbstractSourceNode#getNotes()
	 */
	@Override
	public String getNotes(String XPathSuffix) {
		// The suffix is ignored, so every translatable attribute of this node gets the same note.
		return "Error string " + get("name");
	}
	
	@Override
	public String[] getUniqueKeys() {
		return new String[] { "ET." + get("name") };
	}

	@Override
	public String[] correspondingDefinitionKeys() {
		return new String[0];
	}
}
