/*
 * Validates the name attribute of an includedFieldGroup element and returns a one-entry list from
 * nameValidation, which wraps the shared string check.
 */
package com.prilaro.apps.service.validation.metadata.profile;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class IncludedFieldGroupValidationService extends AbstractValidationService {

	@Override
	public List<ValidationResult> validate(Attributes attrs) {
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add( nameValidation( attrs.getValue("name") ) );
		return results;
	}

	/* VALIDATOR */
 	
	public ValidationResult nameValidation( String name ) {
		// Differs from the other name checks in this package that pass 252 only in passing false
		// instead of true as the flag.
		return ValidationServiceUtil.stringValidation( "includedFieldGroup", "name", name, 252, false, -1 );
	}
	
}
