/*
 * Validates the attributes of one applicationString element read through SAX and returns one
 * ValidationResult for each of five attributes. validate reads each attribute by name and passes
 * the raw string to its own check method. SAX gives null for an attribute that is absent. Each
 * check forwards the value to ValidationServiceUtil along with the element name, the attribute
 * name and fixed arguments. The class declares no fields, so any check method can also be called
 * on its own.
 */
package com.prilaro.apps.service.validation.metadata.string;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ApplicationStringValidationService  extends AbstractValidationService {

	/**
	 * The list always holds five results, in the order name, category, value, suppliedByVendor,
	 * overriddenByUser. Every add is unconditional, so missing attributes still get an entry in
	 * their slot.
	 */
	public List<ValidationResult> validate(Attributes attributes) {
		List<ValidationResult> validationResults = new ArrayList<ValidationResult>();
		validationResults.add(nameValidation(attributes.getValue("name")));
		validationResults.add(categoryValidation(attributes.getValue("category")));
		validationResults.add(valueValidation(attributes.getValue("value")));
		validationResults.add(suppliedByVendorValidation(attributes.getValue("suppliedByVendor")));
		validationResults.add(overriddenByUserValidation(attributes.getValue("overriddenByUser")));
		return validationResults;
	}

	public ValidationResult nameValidation(String nameValue) {
		return ValidationServiceUtil.stringValidation("applicationString", "name", nameValue, false, -1);
	}
	
	/**
	 * category and value use the six-argument stringValidation overload, which has an extra
	 * leading true. name uses the five-argument form with false and -1.
	 */
	public ValidationResult categoryValidation(String categoryValue) {
		return ValidationServiceUtil.stringValidation("applicationString", "category", categoryValue, true, false, -1);
	}
	
	public ValidationResult valueValidation(String valueValue) {
		return ValidationServiceUtil.stringValidation("applicationString", "value", valueValue, true, false, -1);
	}
	
	/**
	 * Both flag attributes go through booleanValidation with the same trailing 1 and differ only
	 * in the attribute name they report.
	 */
	public ValidationResult suppliedByVendorValidation(String suppliedByVendorValue) {
		return ValidationServiceUtil.booleanValidation("applicationString", "suppliedByVendor", suppliedByVendorValue, 1);
	}
	
	public ValidationResult overriddenByUserValidation(String overriddenByUserValue) {
		return ValidationServiceUtil.booleanValidation("applicationString", "overriddenByUser", overriddenByUserValue, 1);
	}

}
