/*
 * Validates an objectTypeString element's SAX attributes, producing one ValidationResult per
 * attribute. validate reads five attributes by name, each null when missing, and passes each to a
 * check that delegates to ValidationServiceUtil under "objectTypeString". name uses the
 * five-argument form with -1 last, while singularValue and pluralValue use the same form with 0
 * last. The two flag attributes go through booleanValidation.
 */
package com.prilaro.apps.service.validation.metadata.string;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ObjectTypeStringValidationService  extends AbstractValidationService {

	/**
	 * Five results are always returned, in the order name, singularValue, pluralValue,
	 * suppliedByVendor, overriddenByUser.
	 */
	public List<ValidationResult> validate(Attributes attributes) {
		List<ValidationResult> validationResults = new ArrayList<ValidationResult>();
		validationResults.add(nameValidation(attributes.getValue("name")));
		validationResults.add(singularValueValidation(attributes.getValue("singularValue")));
		validationResults.add(pluralValueValidation(attributes.getValue("pluralValue")));
		validationResults.add(suppliedByVendorValidation(attributes.getValue("suppliedByVendor")));
		validationResults.add(overriddenByUserValidation(attributes.getValue("overriddenByUser")));
		return validationResults;
	}

	public ValidationResult nameValidation(String nameValue) {
		return ValidationServiceUtil.stringValidation("objectTypeString", "name", nameValue, false, -1);
	}
	
	/**
	 * singularValue and pluralValue end in 0 rather than the -1 used by name, and are otherwise
	 * called the same way.
	 */
	public ValidationResult singularValueValidation(String singularValueValue) {
		return ValidationServiceUtil.stringValidation("objectTypeString", "singularValue", singularValueValue, false, 0);
	}
	
	public ValidationResult pluralValueValidation(String pluralValueValue) {
		return ValidationServiceUtil.stringValidation("objectTypeString", "pluralValue", pluralValueValue, false, 0);
	}
	
	/**
	 * Both flag checks pass the same trailing 1 to booleanValidation.
	 */
	public ValidationResult suppliedByVendorValidation(String suppliedByVendorValue) {
		return ValidationServiceUtil.booleanValidation("objectTypeString", "suppliedByVendor", suppliedByVendorValue, 1);
	}
	
	public ValidationResult overriddenByUserValidation(String overriddenByUserValue) {
		return ValidationServiceUtil.booleanValidation("objectTypeString", "overriddenByUser", overriddenByUserValue, 1);
	}

}
