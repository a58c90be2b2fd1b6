/*
 * Checks the attributes of one associatedQueryDefinition element read through SAX. validate
 * fetches the name attribute and passes it to nameValidation, which delegates to the shared string
 * check, so the returned list always holds exactly one result.
 */
package com.prilaro.apps.service.validation.metadata.profile;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class AssociatedQueryDefinitionValidationService extends AbstractValidationService {

	/**
	 * Empty array passed as the char-array argument of the string check. Because it is public,
	 * static and not final, other code can reassign it, and that changes what every later
	 * nameValidation call passes.
	 */
	public static char[] queryDefsIllegalCharSet =  new char[]{};

	@Override
	public List<ValidationResult> validate(Attributes attrs) {
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add( nameValidation( attrs.getValue("name") ) );
		return results;
	}

	/* VALIDATOR */
	
	public ValidationResult nameValidation( String name ) {
		// This is the only service in this package that calls the overload taking a char array.
		return ValidationServiceUtil.stringValidation( "associatedQueryDefinition", "name", name, 241, true, queryDefsIllegalCharSet, -1 );
	}
	
}
