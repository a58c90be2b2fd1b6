/*
 * Validates the single name attribute of a localeStrings element read through SAX and returns its
 * result in a list.
 */
package com.prilaro.apps.service.validation.metadata.string;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class LocaleStringsValidationService extends AbstractValidationService {

	/**
	 * Exactly one result is returned. An absent name attribute reaches the check as null.
	 */
	public List<ValidationResult> validate(Attributes attributes) {
		List<ValidationResult> validationResults = new ArrayList<ValidationResult>();
		validationResults.add(nameValidation(attributes.getValue("name")));
		return validationResults;
	}
	
	/**
	 * This name check passes true, not false, before -1, matching the localeStringSet check.
	 */
	public ValidationResult nameValidation(String nameValue) {
		return ValidationServiceUtil.stringValidation("localeStrings", "name", nameValue, true, -1);
	}

}
