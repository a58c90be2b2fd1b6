package com.prilaro.apps.service.validation.metadata.dependency;

import com.prilaro.apps.service.validation.AbstractValidationService;
import com.prilaro.apps.service.validation.ValidationResult;
import com.prilaro.apps.service.validation.ValidationServiceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Checks only the objectType attribute of a dependent picklist set.
 */
public class DependentPicklistSetValidationService extends AbstractValidationService {

    @Override
	public List<ValidationResult> validate(Attributes attrs) {

        // The list always holds exactly one result, even when objectType is absent.
        List<ValidationResult> results = new ArrayList<ValidationResult>();
        results.add(objectTypeValidation(attrs.getValue("objectType")));

        return results;

	}
	
    /**
     * Checks for valid object type string.
     * @param objectTypeName	The object type to check.
     * @return   Result object indicating if the object type
     * name is not valid.
     */
    public ValidationResult objectTypeValidation(String objectTypeName){
        // This is the same check as in the dependency set service: 252 with the flag true.
        return ValidationServiceUtil.stringValidation(
                "dependentPicklistSet", "objectType", 
                objectTypeName, 
                252,
                true,
                -1);
    }
}
