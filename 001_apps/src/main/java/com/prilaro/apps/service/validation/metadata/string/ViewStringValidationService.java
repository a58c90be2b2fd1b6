/*
 * Validates a viewString element's SAX attributes and returns one ValidationResult per attribute.
 * validate reads six attributes by name, each null if absent, and sends each to a check delegating
 * to ValidationServiceUtil under "viewString". The string checks match the corresponding ones in
 * the sectionString service: objectType with 252, profile with 256, and name and value with false
 * and -1.
 */
package com.prilaro.apps.service.validation.metadata.string;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ViewStringValidationService extends AbstractValidationService {

	/**
	 * Six results are always returned, in the order name, objectType, profile, value,
	 * suppliedByVendor, overriddenByUser.
	 */
	public List<ValidationResult> validate(Attributes attributes) {
		List<ValidationResult> validationResults = new ArrayList<ValidationResult>();
		validationResults.add(nameValidation(attributes.getValue("name")));
		validationResults.add(objectTypeValidation(attributes.getValue("objectType")));
		validationResults.add(profileValidation(attributes.getValue("profile")));
		validationResults.add(valueValidation(attributes.getValue("value")));
		validationResults.add(suppliedByVendorValidation(attributes.getValue("suppliedByVendor")));
		validationResults.add(overriddenByUserValidation(attributes.getValue("overriddenByUser")));
		return validationResults;
	}
	
	public ValidationResult nameValidation(String nameValue) {
		return ValidationServiceUtil.stringValidation("viewString", "name", nameValue, false, -1);
	}
	
	/**
	 * objectType uses the overload with 252, true and -1.
	 */
	public ValidationResult objectTypeValidation(String objectTypeValue) {
		return ValidationServiceUtil.stringValidation("viewString", "objectType", objectTypeValue, 252, true, -1);
	}
	
	/**
	 * profile uses the same overload as objectType but with 256 in place of 252.
	 */
	public ValidationResult profileValidation(String profileValue) {
		return ValidationServiceUtil.stringValidation("viewString", "profile", profileValue, 256, true, -1);
	}
	
	/**
	 * value takes the five-argument form with false and -1, the same as name.
	 */
	public ValidationResult valueValidation(String valueValue) {
		return ValidationServiceUtil.stringValidation("viewString", "value", valueValue, false, -1);
	}
	
	/**
	 * Both flags call booleanValidation with the same trailing 1.
	 */
	public ValidationResult suppliedByVendorValidation(String suppliedByVendorValue) {
		return ValidationServiceUtil.booleanValidation("viewString", "suppliedByVendor", suppliedByVendorValue, 1);
	}
	
	public ValidationResult overriddenByUserValidation(String overriddenByUserValue) {
		return ValidationServiceUtil.booleanValidation("viewString", "overriddenByUser", overriddenByUserValue, 1);
	}
	
}
