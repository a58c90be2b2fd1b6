/*
 * Validates a fieldString element's attributes as reported by SAX, producing one ValidationResult
 * per attribute. validate looks up seven attributes by name, getting null for any that are
 * missing. It hands each to a check that delegates to ValidationServiceUtil with "fieldString" and
 * the attribute name. The string checks use three argument patterns: name with false and -1;
 * fieldGroup with 252, false and -1; and the three text values with false and 0.
 */
package com.prilaro.apps.service.validation.metadata.string;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class FieldStringValidationService extends AbstractValidationService {

	/**
	 * The result list always has seven entries. They come in the order name, fieldGroup,
	 * singularValue, pluralValue, guidance, suppliedByVendor, overriddenByUser, and none is
	 * skipped when an attribute is absent.
	 */
	public List<ValidationResult> validate(Attributes attributes) {
		List<ValidationResult> validationResults = new ArrayList<ValidationResult>();
		validationResults.add(nameValidation(attributes.getValue("name")));
		validationResults.add(fieldGroupValidation(attributes.getValue("fieldGroup")));
		validationResults.add(singularValueValidation(attributes.getValue("singularValue")));
		validationResults.add(pluralValueValidation(attributes.getValue("pluralValue")));
		validationResults.add(guidanceValidation(attributes.getValue("guidance")));
		validationResults.add(suppliedByVendorValidation(attributes.getValue("suppliedByVendor")));
		validationResults.add(overriddenByUserValidation(attributes.getValue("overriddenByUser")));
		return validationResults;
	}
	
	public ValidationResult nameValidation(String nameValue) {
		return ValidationServiceUtil.stringValidation("fieldString", "name", nameValue, false, -1);
	}
	
	/**
	 * fieldGroup is the only check here that uses the overload with 252 as its third argument.
	 */
	public ValidationResult fieldGroupValidation(String fieldGroupValue) {
		return ValidationServiceUtil.stringValidation("fieldString", "fieldGroup", fieldGroupValue, 252,false, -1);
	}
	
	/**
	 * singularValue, pluralValue and guidance pass 0 as the final argument where name and
	 * fieldGroup pass -1. Apart from the attribute label, that is their only difference from the
	 * name check.
	 */
	public ValidationResult singularValueValidation(String singularValueValue) {
		return ValidationServiceUtil.stringValidation("fieldString", "singularValue", singularValueValue, false, 0);
	}
	
	public ValidationResult pluralValueValidation(String pluralValueValue) {
		return ValidationServiceUtil.stringValidation("fieldString", "pluralValue", pluralValueValue, false, 0);
	}
	
	public ValidationResult guidanceValidation(String guidanceValue) {
		return ValidationServiceUtil.stringValidation("fieldString", "guidance", guidanceValue, false, 0);
	}
	
	/**
	 * The flag checks call booleanValidation with the same trailing 1.
	 */
	public ValidationResult suppliedByVendorValidation(String suppliedByVendorValue) {
		return ValidationServiceUtil.booleanValidation("fieldString", "suppliedByVendor", suppliedByVendorValue, 1);
	}
	
	public ValidationResult overriddenByUserValidation(String overriddenByUserValue) {
		return ValidationServiceUtil.booleanValidation("fieldString", "overriddenByUser", overriddenByUserValue, 1);
	}
	
}
