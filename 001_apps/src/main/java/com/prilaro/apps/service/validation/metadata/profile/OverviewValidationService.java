/*
 * Validates the showDescription attribute of an overview element. validate reads it from the SAX
 * attributes and returns a one-entry list from the shared boolean check.
 */
package com.prilaro.apps.service.validation.metadata.profile;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class OverviewValidationService extends AbstractValidationService {

	@Override
	public List<ValidationResult> validate(Attributes attrs) {
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add( showDescriptionValidation( attrs.getValue("showDescription") ) );
		return results;
	}

	/* VALIDATOR */
	
	public ValidationResult showDescriptionValidation( String showDescription ) {
		// Passes 1 as the trailing int, the same value used for the includedField readOnly check.
		return ValidationServiceUtil.booleanValidation( "overview", "showDescription", showDescription, 1 );
	}
	
}
