/*
 * Validates a hierarchyLevelString element's attributes from SAX and returns one ValidationResult
 * each. validate reads hierarchyName, name and value by attribute name, getting null when one is
 * absent. It sends each to a check delegating to ValidationServiceUtil under
 * "hierarchyLevelString". No boolean flag attributes are checked for this element.
 */
package com.prilaro.apps.service.validation.metadata.string;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class HierarchyLevelStringValidationService extends AbstractValidationService {

	/**
	 * The list holds three results, with hierarchyName first, then name, then value.
	 */
	public List<ValidationResult> validate(Attributes attributes) {
		List<ValidationResult> validationResults = new ArrayList<ValidationResult>();
		validationResults.add(hierarchyNameValidation(attributes.getValue("hierarchyName")));
		validationResults.add(nameValidation(attributes.getValue("name")));
		validationResults.add(valueValidation(attributes.getValue("value")));
		return validationResults;
	}
	
	/**
	 * hierarchyName uses the overload with 252 as third argument.
	 */
	public ValidationResult hierarchyNameValidation(String hierarchyNameValue) {
		return ValidationServiceUtil.stringValidation("hierarchyLevelString", "hierarchyName", hierarchyNameValue, 252, false, -1);
	}
	
	public ValidationResult nameValidation(String nameValue) {
		return ValidationServiceUtil.stringValidation("hierarchyLevelString", "name", nameValue, false, -1);
	}
	
	/**
	 * value uses the six-argument overload with a leading true.
	 */
	public ValidationResult valueValidation(String valueValue) {
		return ValidationServiceUtil.stringValidation("hierarchyLevelString", "value", valueValue, true, false, -1);
	}

}
