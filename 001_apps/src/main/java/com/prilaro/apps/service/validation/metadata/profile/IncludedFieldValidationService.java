/*
 * Validates an includedField element. validate fetches name, readOnly and required from the SAX
 * attributes and calls one public validator for each, collecting the results in that order, so the
 * list always holds three entries. Each validator can also be called on its own with a raw string.
 */
package com.prilaro.apps.service.validation.metadata.profile;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class IncludedFieldValidationService extends AbstractValidationService {

	@Override
	public List<ValidationResult> validate(Attributes attrs) {
		List<ValidationResult> results = new ArrayList<ValidationResult>();
		results.add( nameValidation( attrs.getValue("name") ) );
		results.add( readOnlyValidation( attrs.getValue("readOnly") ) );
		results.add( requiredValidation( attrs.getValue("required") ) );
		return results;
	}

	/* VALIDATORS */
	
	public ValidationResult nameValidation( String name ) {
		return ValidationServiceUtil.stringValidation( "includedField", "name", name, 252, true, -1 );
	}
	
	/**
	 * readOnly and required go through the same boolean check and differ only in the trailing int:
	 * 1 here, 0 for required.
	 */
	public ValidationResult readOnlyValidation( String readOnly ) {
		return ValidationServiceUtil.booleanValidation( "includedField", "readOnly", readOnly, 1 );
	}
	
	public ValidationResult requiredValidation( String required ) {
		return ValidationServiceUtil.booleanValidation( "includedField", "required", required, 0 );
	}

}
