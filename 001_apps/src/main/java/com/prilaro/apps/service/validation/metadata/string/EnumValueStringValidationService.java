/*
 * Validates the attributes of an enumValueString element delivered by SAX and collects one
 * ValidationResult per attribute. validate fetches six attributes by name, and each is null if
 * absent. It routes each value to a dedicated check that delegates to ValidationServiceUtil,
 * tagged with "enumValueString" and the attribute name. The checks share no state and can be
 * called individually.
 */
package com.prilaro.apps.service.validation.metadata.string;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class EnumValueStringValidationService  extends AbstractValidationService  {

	/**
	 * The list always has six entries in the fixed order name, field, fieldGroup, value,
	 * suppliedByVendor, overriddenByUser, because each add runs regardless of input.
	 */
	public List<ValidationResult> validate(Attributes attributes) {
		List<ValidationResult> validationResults = new ArrayList<ValidationResult>();
		validationResults.add(nameValidation(attributes.getValue("name")));
		validationResults.add(fieldValidation(attributes.getValue("field")));
		validationResults.add(fieldGroupValidation(attributes.getValue("fieldGroup")));
		validationResults.add(valueValidation(attributes.getValue("value")));
		validationResults.add(suppliedByVendorValidation(attributes.getValue("suppliedByVendor")));
		validationResults.add(overriddenByUserValidation(attributes.getValue("overriddenByUser")));
		return validationResults;
	}

	public ValidationResult nameValidation(String nameValue) {
		return ValidationServiceUtil.stringValidation("enumValueString", "name", nameValue, false, -1);
	}
	
	/**
	 * field and fieldGroup use the overload whose third argument is the number 252. The two differ
	 * only in the boolean that follows it: true for field and false for fieldGroup.
	 */
	public ValidationResult fieldValidation(String fieldValue) {
		return ValidationServiceUtil.stringValidation("enumValueString", "field", fieldValue, 252,true, -1);
	}
	
	public ValidationResult fieldGroupValidation(String fieldGroupValue) {
		return ValidationServiceUtil.stringValidation("enumValueString", "fieldGroup", fieldGroupValue, 252,false, -1);
	}
	
	public ValidationResult valueValidation(String valueValue) {
		// value is checked with the same five-argument form and arguments as name.
		return ValidationServiceUtil.stringValidation("enumValueString", "value", valueValue, false, -1);
	}
	
	/**
	 * The two flag checks call booleanValidation identically apart from the attribute name.
	 */
	public ValidationResult suppliedByVendorValidation(String suppliedByVendorValue) {
		return ValidationServiceUtil.booleanValidation("enumValueString", "suppliedByVendor", suppliedByVendorValue, 1);
	}
	
	public ValidationResult overriddenByUserValidation(String overriddenByUserValue) {
		return ValidationServiceUtil.booleanValidation("enumValueString", "overriddenByUser", overriddenByUserValue, 1);
	}

}
