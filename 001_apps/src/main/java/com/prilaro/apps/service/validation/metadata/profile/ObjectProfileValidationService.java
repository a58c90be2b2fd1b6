/*
 * Validates an objectProfile element's five attributes: name, description, defaultSelection,
 * fallback and enabled, each through its own public validator. Two go through the string check and
 * three through the boolean check. validate has no branches, so each call runs all five validators
 * and returns the five results in that fixed order, whether or not an earlier check passed.
 */
package com.prilaro.apps.service.validation.metadata.profile;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class ObjectProfileValidationService extends AbstractValidationService {

	@Override
	public List<ValidationResult> validate(Attributes attrs) {
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add( nameValidation( attrs.getValue( "name" ) ) );
		results.add( descriptionValidation( attrs.getValue( "description" ) ) );
		results.add( defaultSelectionValidation( attrs.getValue( "defaultSelection" ) ) );
		results.add( fallbackValidation( attrs.getValue( "fallback" ) ) );
		results.add( enabledValidation( attrs.getValue( "enabled" ) ) );
		return results;
	}

	/* VALIDATORS */
	
	public ValidationResult nameValidation( String name ) {
		// name and description pass the same flag and trailing int and differ only in the number,
		// 256 against 2048.
		return ValidationServiceUtil.stringValidation( "objectProfile", "name", name, 256, false, 1 );
	}

	public ValidationResult descriptionValidation( String description ) {
		return ValidationServiceUtil.stringValidation( "objectProfile", "description", description, 2048, false, 1 );
	}
	
	public ValidationResult defaultSelectionValidation( String defaultSelection ) {
		// All three boolean attributes of this element pass 0 as the trailing int.
		return ValidationServiceUtil.booleanValidation( "objectProfile", "defaultSelection", defaultSelection, 0 );
	}
	
	public ValidationResult fallbackValidation( String fallback ) {
		return ValidationServiceUtil.booleanValidation( "objectProfile", "fallback", fallback, 0 );
	}
	
	public ValidationResult enabledValidation( String enabled ) {
		return ValidationServiceUtil.booleanValidation( "objectProfile", "enabled", enabled, 0 );
	}
	
}
