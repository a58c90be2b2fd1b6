package com.prilaro.apps.common.tools.ObjectManager.metadata.contenttype;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * JspBasedContentTypesHandler.java<br>
 * 
 * <p>A simple handler for jspBasedContentTypes tags in a metadata xml</p>
 * 
 */

public class JspBasedContentTypesHandler extends AbstractObjectManagerHandler {

	/**
	 * Opening tag of a group whose nested contentType elements are validated with the JSP rules.
	 */
	public static final String XML_JSPBASEDCONTENTTYPES = "jspBasedContentTypes";

	/**
	 * JspBasedContentTypesHandler Constructor
	 * 
	 * @param objectManagerSession
	 * @param main
	 */
	public JspBasedContentTypesHandler(ObjectManagerSession objectManagerSession, Locator main) {
		super(objectManagerSession, main, TYPE_OBJECT);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.tools.ObjectManager.ConfigurationElementHandler
	 * #getId()
	 */
	@Override
	public String getId() {
		return "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.tools.ObjectManager.ConfigurationElementHandler
	 * #getDTDElement()
	 */
	@Override
	public String getDTDElement() {
		return "";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.tools.ObjectManager.ConfigurationElementHandler
	 * #getDTD()
	 */
	@Override
	public String getDTD() {
		return "";
	}

	/**
	 * In validate mode, marks that the following content types are JSP based.
	 * 
	 * @param namespaceURI
	 * @param localName
	 * @param qName
	 * @param attrList
	 */
	@Override
	protected void readXML(String namespaceURI, String localName, String qName,
			Attributes attrList) {

		// Outside validate mode the flag stays unset.
		if (!isValidateMode()) {
			return;
		}

		// ContentTypeHandler reads this to validate nested contentType elements with the
		// jspBasedContentType rules, which win over file-upload rules. It stays true until
		// endElements resets it.
		this.isJspBasedContentType = true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.prilaro.apps.common.tools.ObjectManager.ConfigurationElementHandler
	 * #endElements()
	 */
	@Override
	public void endElements() {

		// reset isJspBasedContentType flag
		this.isJspBasedContentType = false;
	}
}
