/*
 * Validates localeStrings elements in validate mode and keeps the locale name that the sibling
 * string handlers read through the inherited currentLocaleName. readXML stores the element's name
 * before the generic attribute checks run. endElements clears the name, so string elements that
 * appear after the block closes fail the parent-tag check.
 */
package com.prilaro.apps.common.tools.ObjectManager.metadata.string;

import com.prilaro.apps.common.tools.ObjectManager.ObjectManagerSession;
import com.prilaro.apps.common.tools.ObjectManager.common.AbstractObjectManagerHandler;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceManager;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;

public class LocaleStringsHandler extends AbstractObjectManagerHandler {
	public static final String XML_LOCALESTRINGS = "localeStrings";



	public LocaleStringsHandler(ObjectManagerSession session,
			Locator documentLocator) {
		super(session, documentLocator, TYPE_OBJECT);
	}

	@Override
	public String getId() {
		return "";
	}

	@Override
	public String getDTDElement() {
		return "";
	}

	@Override
	public String getDTD() {
		return "";
	}

	@Override
	protected void readXML(String namespaceURI, String localName,
			String qName, Attributes attrList) {
		if (isValidateMode()) {
			// The name is stored before the qName filter, so any element routed here replaces the
			// current locale name.
			currentLocaleName = attrList.getValue("name");
			localeStringsValidation(qName,attrList);
		}
		else {
			return;
		}
	}

	public void localeStringsValidation(String qName, Attributes attrList) {

		if (qName.equals(XML_LOCALESTRINGS)) {
			List<ValidationResult> results = ValidationServiceManager.validateForObjectManager(
					qName, attrList);
			for (ValidationResult result : results) {
				sendToValidationReport(result);
			}
		}
	}
	@Override
	public void endElements() {
		// The name is reset to empty rather than null; the string handlers treat both a null and a
		// blank name as having no enclosing localeStrings.
		currentLocaleName = "";
	}
}
