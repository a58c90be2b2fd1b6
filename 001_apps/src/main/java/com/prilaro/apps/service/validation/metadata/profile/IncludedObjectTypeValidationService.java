/*
 * Validates an includedObjectType element's name and displayOrder attributes. Each goes through
 * its own public validator, and validate returns the two results in that order.
 */
package com.prilaro.apps.service.validation.metadata.profile;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class IncludedObjectTypeValidationService extends AbstractValidationService {

	@Override
	public List<ValidationResult> validate(Attributes attrs) {
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add( nameValidation( attrs.getValue("name") ) );
		results.add( displayOrderValidation( attrs.getValue("displayOrder") ) );
		return results;
	}

	/* VALIDATORS */
	
	public ValidationResult nameValidation( String name ) {
		return ValidationServiceUtil.stringValidation( "includedObjectType", "name", name, 252, true, -1 );
	}
	
	public ValidationResult displayOrderValidation( String displayOrder ) {
		// Passes the same two flags and trailing int as the displayOrder check on the view
		// element; only the element label differs.
		return ValidationServiceUtil.integerValidation( "includedObjectType", "displayOrder", displayOrder, true, false, -1 );
	}
	
}
