package com.prilaro.apps.service.validation.metadata.dependency;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Checks only the name of a controlling value.
 */
public class ControllingValueValidationService extends AbstractValidationService {

    @Override
	public List<ValidationResult> validate(Attributes attrs) {

        // The list always holds exactly one result. A missing name attribute is passed as null.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(nameValidation(attrs.getValue("name")));

        return results;

	}

	/**
     * Checks for valid controlling value name string.
     * @param controllingValueName	The controlling value name to check.
     * @return   Result object indicating if the controlling value name
     * is not valid.
     */
    public ValidationResult nameValidation(String controllingValueName){
        // No length is passed, so this goes to the shorter stringValidation overload.
        return ValidationServiceUtil.stringValidation(
        	"controllingValue", "name", 
        	controllingValueName, 
        	false,
        	-1);
    }
}
