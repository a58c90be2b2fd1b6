/*
 * Validates the explicitListing attribute of an objectProfiles element. validate reads it by name
 * from the SAX attributes, where an absent attribute gives null, and returns a single-entry list
 * from the boolean check.
 */
package com.prilaro.apps.service.validation.metadata.profile;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ObjectProfilesValidationService extends AbstractValidationService {

	@Override
	public List<ValidationResult> validate(Attributes attrs) {
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add( explicitListingValidation( attrs.getValue("explicitListing") ) );
		return results;
	}

	/* VALIDATOR */
	
	public ValidationResult explicitListingValidation( String explicitListing ) {
		// Passes -1 as the trailing int, unlike the boolean checks on objectProfile, includedField
		// and overview, which pass 0 or 1.
		return ValidationServiceUtil.booleanValidation( "objectProfiles", "explicitListing", explicitListing, -1 );
	}
	
}
