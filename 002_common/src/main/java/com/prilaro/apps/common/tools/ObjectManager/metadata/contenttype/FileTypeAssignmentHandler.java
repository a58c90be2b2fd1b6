package com.prilaro.apps.common.tools.ObjectManager.metadata.contenttype;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * FileTypeAssignmentHandler.java<br>
 * 
 * <p>A simple handler for fileTypeAssignment tags in a metadata xml</p>
 * 
 */

public class FileTypeAssignmentHandler extends AbstractObjectManagerHandler {

	/**
	 * Matched exactly against the qualified name.
	 */
	public static final String XML_FILETYPEASSIGNMENT = "fileTypeAssignment";

	/**
	 * FileTypeAssignmentHandler Constructor
	 * 
	 * @param objectManagerSession
	 * @param main
	 */
	public FileTypeAssignmentHandler(ObjectManagerSession objectManagerSession, Locator main) {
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

	@Override
	protected void readXML(String namespaceURI, String localName, String qName,
			Attributes attrList) {

		// Outside validate mode the element is ignored.
		if (!isValidateMode()) {
			return;
		}

		// do the validation
		this.fileTypeAssignmentValidation(qName, attrList);
	}

	/**
	 * File Type Assignment validation.
	 * 
	 * @param qName
	 * @param attrList
	 */
	public void fileTypeAssignmentValidation(String qName, Attributes attrList) {

		// check if the current element is fileTypeAssignment
		if (qName.equals(XML_FILETYPEASSIGNMENT)) {

			// do the validation
			List<ValidationResult> resultList = ValidationServiceManager
					.validateForObjectManager(qName, attrList);

			// Only attribute validation happens here. Nothing checks that referenced types exist,
			// and nothing is recorded for later handlers.
			for (ValidationResult reslt : resultList)
				this.sendToValidationReport(reslt);
		}
		return;
	}

}
