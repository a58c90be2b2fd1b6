package com.prilaro.apps.service.validation.metadata.contenttype;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Checks only the name of a subsystem exclusion object type.
 */
public class SubsystemExclusionObjectTypeValidationService extends AbstractValidationService {

    @Override
	public List<ValidationResult> validate(Attributes attrs) {

        // The list always holds exactly one result. A missing name attribute is passed on as null.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(nameValidation(attrs.getValue("name")));

        return results;
	}

	/**
     * Checks for valid name string.
     * @param name	The name to check.
     * @return   Result object indicating if name is not valid.
     */
    public ValidationResult nameValidation(String name){
        return ValidationServiceUtil.stringValidation(
        	"subsystemExclusionObjectType", "name", 
        	name, 
        	252, true,
        	-1);
    }
}
