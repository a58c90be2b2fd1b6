package com.prilaro.apps.service.validation.metadata.dependency;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Checks only the name of a controller value.
 */
public class ControllerValueValidationService extends AbstractValidationService {

    @Override
	public List<ValidationResult> validate(Attributes attrs) {

        // The list always holds exactly one result, even when the name attribute is missing.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(nameValidation(attrs.getValue("name")));

        return results;

	}

	/**
     * Checks for valid controller value name string.
     * @param controllerValueName	The controller value name to check.
     * @return   Result object indicating if the controller value name
     * is not valid.
     */
    public ValidationResult nameValidation(String controllerValueName){
        // No length is passed, so this goes to the shorter stringValidation overload.
        return ValidationServiceUtil.stringValidation(
        	"controllerValue", "name", 
        	controllerValueName, 
        	false,
        	-1);
    }
}
