package com.prilaro.apps.service.validation.metadata.dateDimensionTypeAssociation;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Checks only the name of a date dimension type.
 */
public class DateDimensionTypeValidationService extends AbstractValidationService {

    @Override
	public List<ValidationResult> validate(Attributes attrs) {

        // The list always holds exactly one result. A missing name attribute is passed as null.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(nameValidation(attrs.getValue("name")));

        return results;
	}

	/**
     * Checks for valid  name string.
     * @param name	The name to check.
     * @return   Result object indicating if name is not valid.
     */
    public ValidationResult nameValidation(String name){
    	return ValidationServiceUtil.stringValidation(
    		"dateDimensionType", "name", 
    		name, 
    		252, false,
    		-1);
    }
}
