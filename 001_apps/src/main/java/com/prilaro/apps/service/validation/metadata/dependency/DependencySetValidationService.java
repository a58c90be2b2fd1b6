package com.prilaro.apps.service.validation.metadata.dependency;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Checks only the objectType attribute of a dependency set.
 */
public class DependencySetValidationService extends AbstractValidationService {

    @Override
	public List<ValidationResult> validate(Attributes attrs) {

        // The list always holds exactly one result, even when objectType is absent.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(objectTypeValidation(attrs.getValue("objectType")));

        return results;

	}

	/**
     * Checks for valid object type string.
     * @param objectType	The object type to check.
     * @return   Result object indicating if objectType is not valid.
     */
    public ValidationResult objectTypeValidation(String objectType){
        // The object type uses the same 252 limit and true flag as several name checks.
        return ValidationServiceUtil.stringValidation(
                "dependencySet", "objectType", 
                objectType, 
                252,
                true,
                -1);
    }
}
