/*
 * Validates the name and value attributes of a hierarchyString element read by SAX. Each
 * attribute, null if absent, goes to its own check, which delegates to ValidationServiceUtil under
 * "hierarchyString". validate returns both results in a list.
 */
package com.prilaro.apps.service.validation.metadata.string;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class HierarchyStringValidationService extends AbstractValidationService {

	/**
	 * The list always contains two results, with name before value.
	 */
	public List<ValidationResult> validate(Attributes attributes) {
		List<ValidationResult> validationResults = new ArrayList<ValidationResult>();
		validationResults.add(nameValidation(attributes.getValue("name")));
		validationResults.add(valueValidation(attributes.getValue("value")));
		return validationResults;
	}
	
	public ValidationResult nameValidation(String nameValue) {
		return ValidationServiceUtil.stringValidation("hierarchyString", "name", nameValue, false, -1);
	}
	
	/**
	 * value takes the six-argument overload with an extra leading true, while name uses the
	 * five-argument form with false and -1.
	 */
	public ValidationResult valueValidation(String valueValue) {
		return ValidationServiceUtil.stringValidation("hierarchyString", "value", valueValue, true, false, -1);
	}

}
