/*
 * Validates a sectionString element's SAX attributes and returns one ValidationResult per
 * attribute. validate reads eight attributes by name, getting null for any that are absent, and
 * forwards each to a check that delegates to ValidationServiceUtil under "sectionString". The
 * string checks use four argument patterns. name, objectView and value use false and -1.
 * objectType uses 252, true and -1. profile uses 256, true and -1. objectContext uses the
 * six-argument form with true, false and -1.
 */
package com.prilaro.apps.service.validation.metadata.string;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class SectionStringValidationService extends AbstractValidationService {

	/**
	 * The list always has eight entries, in the order name, objectView, objectType, objectContext,
	 * profile, value, suppliedByVendor, overriddenByUser.
	 */
	public List<ValidationResult> validate(Attributes attributes) {
		List<ValidationResult> validationResults = new ArrayList<ValidationResult>();
		validationResults.add(nameValidation(attributes.getValue("name")));
		validationResults.add(objectViewValidation(attributes.getValue("objectView")));
		validationResults.add(objectTypeValidation(attributes.getValue("objectType")));
		validationResults.add(objectContextValidation(attributes.getValue("objectContext")));
		validationResults.add(profileValidation(attributes.getValue("profile")));
		validationResults.add(valueValidation(attributes.getValue("value")));
		validationResults.add(suppliedByVendorValidation(attributes.getValue("suppliedByVendor")));
		validationResults.add(overriddenByUserValidation(attributes.getValue("overriddenByUser")));
		return validationResults;
	}
	
	public ValidationResult nameValidation(String nameValue) {
		return ValidationServiceUtil.stringValidation("sectionString", "name", nameValue, false, -1);
	}
	
	/**
	 * objectView is checked with the same arguments as name.
	 */
	public ValidationResult objectViewValidation(String objectViewValue) {
		return ValidationServiceUtil.stringValidation("sectionString", "objectView", objectViewValue, false, -1);
	}
	
	/**
	 * objectType passes 252 as third argument, while profile below passes 256 through the same
	 * overload.
	 */
	public ValidationResult objectTypeValidation(String objectTypeValue) {
		return ValidationServiceUtil.stringValidation("sectionString", "objectType", objectTypeValue, 252, true, -1);
	}
	
	/**
	 * objectContext is the only check in this class that uses the six-argument overload with a
	 * leading true.
	 */
	public ValidationResult objectContextValidation(String objectContextValue) {
		return ValidationServiceUtil.stringValidation("sectionString", "objectContext", objectContextValue, true, false, -1);
	}
	
	public ValidationResult profileValidation(String profileValue) {
		return ValidationServiceUtil.stringValidation("sectionString", "profile", profileValue, 256, true, -1);
	}
	
	/**
	 * value here uses the five-argument form with false and -1, not the six-argument form used for
	 * value in some other services.
	 */
	public ValidationResult valueValidation(String valueValue) {
		return ValidationServiceUtil.stringValidation("sectionString", "value", valueValue, false, -1);
	}
	
	/**
	 * The flag checks both call booleanValidation with trailing 1.
	 */
	public ValidationResult suppliedByVendorValidation(String suppliedByVendorValue) {
		return ValidationServiceUtil.booleanValidation("sectionString", "suppliedByVendor", suppliedByVendorValue, 1);
	}
	
	public ValidationResult overriddenByUserValidation(String overriddenByUserValue) {
		return ValidationServiceUtil.booleanValidation("sectionString", "overriddenByUser", overriddenByUserValue, 1);
	}

}
