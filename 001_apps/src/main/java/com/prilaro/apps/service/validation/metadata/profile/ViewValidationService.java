/*
 * Validates a view element's name and displayOrder attributes through two public validators.
 * validate returns their results in that order, name first, so the list always has two entries.
 */
package com.prilaro.apps.service.validation.metadata.profile;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ViewValidationService extends AbstractValidationService {

	@Override
	public List<ValidationResult> validate(Attributes attrs) {
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add( nameValidation( attrs.getValue("name") ) );
		results.add( displayOrderValidation( attrs.getValue("displayOrder") ) );
		return results;
	}

	/* VALIDATORS */
	
	public ValidationResult nameValidation( String name ) {
		// Short overload with a single flag and no number after the value, unlike the name checks
		// elsewhere in this package that pass 252.
		return ValidationServiceUtil.stringValidation( "view", "name", name, true, -1 );
	}
	
	public ValidationResult displayOrderValidation( String displayOrder ) {
		// Uses exactly the integer-check arguments of includedObjectType's displayOrder, so the
		// two elements are checked alike apart from their labels.
		return ValidationServiceUtil.integerValidation( "view", "displayOrder", displayOrder, true, false, -1 );
	}
	
}
