/*
 * Validates the name attribute of a displayType element and returns a single-entry result list.
 * validate does nothing beyond fetching the attribute by its exact name; attrs must not be null
 * because getValue is called on it directly.
 */
package com.prilaro.apps.service.validation.metadata.profile;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class DisplayTypeValidationService extends AbstractValidationService {
	
	@Override
	public List<ValidationResult> validate(Attributes attrs) {
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add( nameValidation( attrs.getValue("name") ) );
		return results;
	}

	/* VALIDATOR */
	
	public ValidationResult nameValidation( String name ) {
		// Uses the short overload with one flag, like the displayTypePropertyValue name check, but
		// passes -1 rather than 0 as the trailing int.
		return ValidationServiceUtil.stringValidation( "displayType", "name", name, false, -1 );
	}

}
