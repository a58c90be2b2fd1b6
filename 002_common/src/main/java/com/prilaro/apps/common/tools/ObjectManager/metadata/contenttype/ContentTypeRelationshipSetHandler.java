package com.prilaro.apps.common.tools.ObjectManager.metadata.contenttype;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

/**
 * ContentTypeRelationshipSetHandler.java<br>
 * 
 * <p>A simple handler for contentTypeRelationshipSet tags in a metadata xml</p>
 * 
 */

public class ContentTypeRelationshipSetHandler extends AbstractObjectManagerHandler {

	/**
	 * Matched exactly against the qualified name.
	 */
	public static final String XML_CONTENTTYPERELATIONSHIPSET = "contentTypeRelationshipSet";

	/**
	 * ContentTypeRelationshipSetHandler Constructor
	 * 
	 * @param objectManagerSession
	 * @param main
	 */
	public ContentTypeRelationshipSetHandler(ObjectManagerSession objectManagerSession, Locator main) {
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
	 * Reads the XML passed from the start element method. Only in validate
	 * mode, the method sets the current relationship set name and validates
	 * the element.
	 * 
	 * @param namespaceURI
	 * @param localName
	 * @param qName
	 * @param attrList
	 */
	@Override
	protected void readXML(String namespaceURI, String localName, String qName,
			Attributes attrList) {

		if (!isValidateMode()) {
			return;
		}

		// Set before validation, even when the attribute is absent (null).
		// ContentTypeRelationshipHandler reads it for each nested relationship to confirm there is
		// an enclosing named set.
		this.currentContentTypeRelationshipSetname = attrList.getValue("name");

		this.ContentTypeRelationshipSetValidation(qName, attrList);
	}

	/**
	 * ContentType Relationship Set validation.
	 * 
	 * @param qName
	 * @param attrList
	 */
	public void ContentTypeRelationshipSetValidation(String qName, Attributes attrList) {

		// check if the current element is contentTypeRelationshipSet
		if (qName.equals(XML_CONTENTTYPERELATIONSHIPSET)) {

			// do the validation
			List<ValidationResult> resultList = ValidationServiceManager
					.validateForObjectManager(qName, attrList);

			// Results are only forwarded to the report. Nothing from this element is recorded for
			// later handlers.
			for (ValidationResult reslt : resultList)
				this.sendToValidationReport(reslt);
		}
		return;
	}

	@Override
	public void endElements() {

		// Reset when the set ends, so a relationship outside any set fails the parent check. "" is
		// treated the same as null there.
		this.currentContentTypeRelationshipSetname = "";
	}
}
