/*
 * Validates a displayTypePropertyValue element's name and fullPath attributes, each through its
 * own public validator. validate adds their results in that order, name first, so callers can read
 * the two-entry list by position.
 */
package com.prilaro.apps.service.validation.metadata.profile;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class DisplayTypePropertyValueValidationService extends AbstractValidationService {

	@Override
	public List<ValidationResult> validate(Attributes attrs) {
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add( nameValidation( attrs.getValue("name") ) );
		results.add( fullPathValidation( attrs.getValue("fullPath") ) );
		return results;
	}

	/* VALIDATORS */
	
	public ValidationResult nameValidation( String name ) {
		// Calls the short overload, with one flag and a trailing int and no number between value
		// and flag, unlike most name checks in this package.
		return ValidationServiceUtil.stringValidation( "displayTypePropertyValue", "name", name, false, 0 );
	}

	public ValidationResult fullPathValidation( String fullPath ) {
		// Calls a different overload from nameValidation: two boolean flags come before the
		// trailing int.
		return ValidationServiceUtil.stringValidation( "displayTypePropertyValue", "fullPath", fullPath, true, false, 1 );
	}
	
}
