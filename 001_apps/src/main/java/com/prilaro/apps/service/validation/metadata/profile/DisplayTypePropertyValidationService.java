/*
 * Validates the name attribute of a displayTypeProperty element. validate reads it from the SAX
 * attributes, which give null when the attribute is absent, and returns a one-entry list built by
 * nameValidation.
 */
package com.prilaro.apps.service.validation.metadata.profile;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class DisplayTypePropertyValidationService extends AbstractValidationService {

	@Override
	public List<ValidationResult> validate(Attributes attrs) {
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add( nameValidation( attrs.getValue("name") ) );
		return results;
	}

	/* VALIDATOR */
	
	public ValidationResult nameValidation( String name ) {
		// Uses the same 252, true, -1 arguments as the includedField name check; only the element
		// label differs, and results report that label.
		return ValidationServiceUtil.stringValidation( "displayTypeProperty", "name", name, 252, true, -1 );
	}
	
}
