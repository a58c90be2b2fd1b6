/*
 * Validates the name attribute of an objectTypeReference element. validate returns a one-entry
 * list from nameValidation, which wraps the shared string check.
 */
package com.prilaro.apps.service.validation.metadata.profile;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ObjectTypeReferenceValidationService extends AbstractValidationService {

	@Override
	public List<ValidationResult> validate(Attributes attrs) {
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add( nameValidation( attrs.getValue("name") ) );
		return results;
	}

	/* VALIDATOR */
	
	public ValidationResult nameValidation( String name ) {
		// Same arguments as the includedField and includedObjectType name checks, apart from the
		// element label passed first.
		return ValidationServiceUtil.stringValidation( "objectTypeReference", "name", name, 252, true, -1 );
	}
	
}
