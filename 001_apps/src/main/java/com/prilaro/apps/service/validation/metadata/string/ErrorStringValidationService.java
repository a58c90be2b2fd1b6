/*
 * Validates an errorString element's attributes from SAX and returns one ValidationResult per
 * attribute. validate reads four attributes by name, getting null for any that are absent. It
 * passes each to a check method that delegates to ValidationServiceUtil with "errorString" and the
 * attribute name.
 */
package com.prilaro.apps.service.validation.metadata.string;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ErrorStringValidationService extends AbstractValidationService {

	/**
	 * Exactly four results come back, in the order name, value, suppliedByVendor,
	 * overriddenByUser.
	 */
	public List<ValidationResult> validate(Attributes attributes) {
		List<ValidationResult> validationResults = new ArrayList<ValidationResult>();
		validationResults.add(nameValidation(attributes.getValue("name")));
		validationResults.add(valueValidation(attributes.getValue("value")));
		validationResults.add(suppliedByVendorValidation(attributes.getValue("suppliedByVendor")));
		validationResults.add(overriddenByUserValidation(attributes.getValue("overriddenByUser")));
		return validationResults;
	}
	
	public ValidationResult nameValidation(String nameValue) {
		return ValidationServiceUtil.stringValidation("errorString", "name", nameValue, false, -1);
	}
	
	/**
	 * value uses the six-argument stringValidation overload with a leading true, whereas name uses
	 * the five-argument form.
	 */
	public ValidationResult valueValidation(String valueValue) {
		return ValidationServiceUtil.stringValidation("errorString", "value", valueValue, true, false, -1);
	}
	
	/**
	 * Both flags go through booleanValidation with trailing argument 1.
	 */
	public ValidationResult suppliedByVendorValidation(String suppliedByVendorValue) {
		return ValidationServiceUtil.booleanValidation("errorString", "suppliedByVendor", suppliedByVendorValue, 1);
	}
	
	public ValidationResult overriddenByUserValidation(String overriddenByUserValue) {
		return ValidationServiceUtil.booleanValidation("errorString", "overriddenByUser", overriddenByUserValue, 1);
	}
	
}
