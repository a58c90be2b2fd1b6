package com.prilaro.apps.common.tools.ObjectManager.metadata.contenttype;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * FileUploadContentTypesHandler.java<br>
 * 
 * <p>A simple handler for fileUploadContentTypes tags in a metadata xml</p>
 * 
 */

public class FileUploadContentTypesHandler extends AbstractObjectManagerHandler {

	/**
	 * Opening tag of a group whose nested contentType elements are validated with the file-upload
	 * rules.
	 */
	public static final String XML_FILEUPLOADCONTENTTYPES = "fileUploadContentTypes";

	/**
	 * FileUploadContentTypesHandler Constructor
	 * 
	 * @param objectManagerSession
	 * @param main
	 */
	public FileUploadContentTypesHandler(ObjectManagerSession objectManagerSession, Locator main) {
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
	 * In validate mode, marks that the following content types are file
	 * upload based.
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

		// ContentTypeHandler reads this to validate each nested contentType with the
		// fileUploadContentType rules. It stays true until endElements resets it.
		this.isFileUploadContentType = true;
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

		// reset isFileUploadContentType flag
		this.isFileUploadContentType = false;
	}
}
